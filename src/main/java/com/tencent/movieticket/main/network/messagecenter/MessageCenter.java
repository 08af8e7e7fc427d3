/*
 * Holds integer message-center counters, which MessageCenterGetResponse fills with Gson from the
 * data object of the point response. Each field reads the JSON key of the same name, so renaming a
 * field changes which key it maps to. Keys missing from the JSON leave their field at 0. The
 * getters and setters only read and write fields, and toString renders most of them as text.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.pribero.sdklite.share.build.UnProguardable;

public class MessageCenter implements UnProguardable
{

    private int my;

    private int red;
    private int seat;
    private int redNumExpire;
    private int seatNumExpire;
    private int redNum;
    private int seatNum;
    private int unread;
    
    private int upTime;
    
    private int redWill;
    
    private int seatWill;

    /**
     * Gson uses this no-argument constructor to build instances, so every field starts at 0 before
     * mapping.
     */
    public MessageCenter()
    {
    }

    public int getMy()
    {
        return my;
    }

    public int getRed()
    {
        return red;
    }

    public int getRedNum()
    {
        return redNum;
    }

    public int getRedNumExpire()
    {
        return redNumExpire;
    }

    public int getRedWill()
    {
        return redWill;
    }

    public int getSeat()
    {
        return seat;
    }

    public int getSeatNum()
    {
        return seatNum;
    }

    public int getSeatNumExpire()
    {
        return seatNumExpire;
    }

    public int getSeatWill()
    {
        return seatWill;
    }

    public int getUnread()
    {
        return unread;
    }

    public int getUpTime()
    {
        return upTime;
    }

    public void setMy( int my )
    {
        this.my = my;
    }

    public void setRed( int red )
    {
        this.red = red;
    }

    public void setRedNum( int redNum )
    {
        this.redNum = redNum;
    }

    public void setRedNumExpire( int redNumExpire )
    {
        this.redNumExpire = redNumExpire;
    }

    public void setRedWill( int redWill )
    {
        this.redWill = redWill;
    }

    public void setSeat( int seat )
    {
        this.seat = seat;
    }

    public void setSeatNum( int seatNum )
    {
        this.seatNum = seatNum;
    }

    public void setSeatNumExpire( int seatNumExpire )
    {
        this.seatNumExpire = seatNumExpire;
    }

    public void setSeatWill( int seatWill )
    {
        this.seatWill = seatWill;
    }

    public void setUnread( int unread )
    {
        this.unread = unread;
    }

    public void setUpTime( int upTime )
    {
        this.upTime = upTime;
    }

    /**
     * Writes "MessageCenter{", then one field per line, then "}" and a newline. For example, my=1
     * and red=0 give "MessageCenter{\nmy=1\n red=0\n ...". upTime, redWill and seatWill are not
     * included.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder( "MessageCenter{" );
        builder.append( "\n" );
        builder.append( "my=" ).append( my );
        builder.append( "\n" );
        builder.append( " red=" ).append( red );
        builder.append( "\n" );
        builder.append( " seat=" ).append( seat );
        
        builder.append( "\n" );
        builder.append( " redNumExpire=" ).append( redNumExpire );
        builder.append( "\n" );
        builder.append( " seatNumExpire=" ).append( seatNumExpire );
        builder.append( "\n" );
        builder.append( " redNum=" ).append( redNum );
        builder.append( "\n" );
        builder.append( " seatNum=" ).append( seatNum );
        builder.append( "\n" );
        builder.append( " unread=" ).append( unread );
        builder.append( "\n" ).append( '}' );
        builder.append( "\n" );
        return builder.toString();
    }

}
