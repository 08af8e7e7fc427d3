package com.tencent.movieticket.utils;
