package com.tencent.movieticket.net.show;

/* synthetic */ class ShowConfirmationRequest$1 {
}
