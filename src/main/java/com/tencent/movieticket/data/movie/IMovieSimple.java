/*
 * Declares the smaller accessor set used for entries of a movie list. MovieDataManager's list
 * parser sets each field through it, and the boolean flag records which of its two list parsers
 * produced the entry.
 */
package com.tencent.movieticket.data.movie;

/**
 * 影片基本信息操作接口
 */
public interface IMovieSimple
{
    public String getId();
    public void setId(String id);
    
    public String getExtra();
    
    public String getFlagHaveSche();
    public void setFlagHaveSche(String flagHaveSche);

    public String getName();
    public void setName(String name);
    
    public String getScore();
    public void setScore(String score);

    public String getDate();
    public void setDate(String date);

    public String getDirector();
    public void setDirector(String director);
    
    public String getActor();
    public void setActor(String actor);
    
    public String getPreSale();
    public void setPreSale(String pre_sale);

    public boolean isFlagged();
    public void setFlagged(boolean flagged);
    
    public void setFlagActIos(String flagActIos);
}
