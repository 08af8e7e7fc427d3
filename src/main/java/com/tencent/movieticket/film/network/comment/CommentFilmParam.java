/*
 * Builds the paged GET for a movie's comment list. movieId sets the URL, while num, page and
 * sortBy each add a query parameter and return this for chaining. For example, page(2).num(10)
 * adds page=2 and num=10. sortBy passes its string as given.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 描述：电影评论
 */
public class CommentFilmParam extends YPParam
{

    private static final String KEY_NUM = "num";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SORTBY = "sortBy";

    private static final String PATH = "/v3/movies/%s/comments";

    @Override
    public HttpType httpType()
    {
        return HttpType.GET;
    }

    public void movieId(String movieId)
    {
        // For example, movieId "7" gives commentUrl + "/v3/movies/7/comments". Only this
        // method sets the URL.
        url(YPApiConfig.commentUrl + String.format(PATH, movieId));
    }

    public CommentFilmParam num(int num)
    {
        addParams(params, KEY_NUM, String.valueOf(num));
        return this;
    }

    public CommentFilmParam page(int page)
    {
        addParams(params, KEY_PAGE, String.valueOf(page));
        return this;
    }
    
    /**
     * The string is sent unchanged under "sortBy".
     */
    public CommentFilmParam sortBy(String sortType)
    {
        addParams(params, KEY_SORTBY, sortType);
        return this;
    }
    
}
