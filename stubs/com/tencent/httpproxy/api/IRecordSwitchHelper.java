// Stand-in for the video SDK's list of offline records to move to another storage (native engine, not here).
package com.tencent.httpproxy.api;

import java.util.List;
import java.util.Map;

public interface IRecordSwitchHelper {

    /** One map a record: "record_id" and "storage_id" (strings) and "move_data" (a Boolean). */
    List<Map<String, Object>> getRecords();
}
