package com.tencent.movieticket.net.show;

/* synthetic */ class ShowAlipayRequest$1 {
}
