package com.tencent.movieticket.net.show;

/* synthetic */ class ShowCityListRequest$1 {
}
