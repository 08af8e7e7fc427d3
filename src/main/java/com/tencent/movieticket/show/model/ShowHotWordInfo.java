/*
 * A search hot word with its text, its id, and a type code with the type's name.
 */
package com.tencent.movieticket.show.model;

public class ShowHotWordInfo {
    
    public String words;
    
    //    热词类型
    public int type;
    
    //    热词类型
    public String type_name;
    
    public String id;
    
}
