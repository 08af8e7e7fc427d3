package com.tencent.movieticket.net.show;

/* synthetic */ class ShowDeleteDeliveryAddressRequest$1 {
}
