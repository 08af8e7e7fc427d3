package com.tencent.movieticket.net.show;

/* synthetic */ class ShowItemDetailInfoRequest$1 {
}
