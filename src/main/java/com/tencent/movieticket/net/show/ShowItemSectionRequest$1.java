package com.tencent.movieticket.net.show;

/* synthetic */ class ShowItemSectionRequest$1 {
}
