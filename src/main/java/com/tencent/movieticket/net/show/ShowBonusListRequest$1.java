package com.tencent.movieticket.net.show;

/* synthetic */ class ShowBonusListRequest$1 {
}
