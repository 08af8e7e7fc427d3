// Stand-in for the video SDK's offline download record interface (native engine, not here), as com.tencent.p2pproxy.DownloadRecord has it.
package com.tencent.httpproxy.api;

public interface IDownloadRecord {

    void setType(int type);

    void setModuleId(int moduleId);

    void setImageUrl(String url);

    void setFormat(String format);

    void setCurrState(int state);

    void setCurrFileSize(long fileSize);

    void setSCReason(int value);

    void setEpisodeUrl(String episodeUrl);

    void setEpisodeName(String episodeName);

    void setEpisodeId(String episodeId);

    void setCoverId(String coverId);

    void setCharge(boolean charge);

    void setVideoPath(String videoPath);

    void setVideoName(String videoName);

    void setTotalFileSize(long totalSize);

    String getVideoPath();

    String getVideoName();

    int getType();

    long getTotalFileSize();

    int getTaskId();

    String getStorage();

    int getSCReason();

    String getRecordId();

    String getImageUrl();

    String getFormat();

    String getEpisodeUrl();

    String getEpisodeName();

    String getEpisodeId();

    String getCoverId();

    boolean getCharge();

    long getCurrFileSize();

    long getCreateTimestamp();

    int getCurrState();

    int getModuleId();

    int getDownloadSpeed();

    int getDuration();
}
