package com.tencent.movieticket.net.show;

/* synthetic */ class ShowHotItemsRequest$1 {
}
