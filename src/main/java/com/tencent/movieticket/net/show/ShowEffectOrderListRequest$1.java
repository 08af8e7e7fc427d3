package com.tencent.movieticket.net.show;

/* synthetic */ class ShowEffectOrderListRequest$1 {
}
