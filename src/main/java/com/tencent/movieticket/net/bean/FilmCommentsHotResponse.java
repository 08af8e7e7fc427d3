/*
 * Response whose payload is a list of Comment objects held in data.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Comment;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class FilmCommentsHotResponse extends BaseHttpResponse {

    public List<Comment> data;

}
