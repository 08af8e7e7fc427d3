package com.tencent.movieticket.net.show;

/* synthetic */ class ShowCartAddNoSeatTicketRequest$1 {
}
