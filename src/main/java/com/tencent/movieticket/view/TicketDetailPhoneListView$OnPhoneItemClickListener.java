package com.tencent.movieticket.view;
