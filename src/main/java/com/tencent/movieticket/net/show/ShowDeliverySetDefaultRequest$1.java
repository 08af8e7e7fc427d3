package com.tencent.movieticket.net.show;

/* synthetic */ class ShowDeliverySetDefaultRequest$1 {
}
