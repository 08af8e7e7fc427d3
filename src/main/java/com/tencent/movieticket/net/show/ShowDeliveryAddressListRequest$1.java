package com.tencent.movieticket.net.show;

/* synthetic */ class ShowDeliveryAddressListRequest$1 {
}
