package com.tencent.movieticket.net.show;

/* synthetic */ class ShowItemTypeRequest$1 {
}
