package edu.velnero.tinyplayer.uicontroller;

/**
 * One definition (bit-rate choice) of the playing video as the controller shows it: its id
 * ("sd", "hd", ...), its display name and whether it is for VIP users only.
 */
public class DefnInfoUI {

    private String defn;
    private String defnName;
    private boolean vip;

    public String getDefn() {
        return defn;
    }

    public void setDefn(String defn) {
        this.defn = defn;
    }

    public String getDefnName() {
        return defnName;
    }

    public void setDefnName(String defnName) {
        this.defnName = defnName;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
