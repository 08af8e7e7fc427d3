package com.tencent.movieticket.net.show;

/* synthetic */ class ShowCartAreaSeatsRequest$1 {
}
