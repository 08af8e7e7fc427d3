package com.tencent.movieticket.net.show;

/* synthetic */ class ShowCartAddSeatTicketRequest$1 {
}
