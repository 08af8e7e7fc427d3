package com.tencent.movieticket.net.show;

/* synthetic */ class ShowAddDelievryAddressRequest$1 {
}
