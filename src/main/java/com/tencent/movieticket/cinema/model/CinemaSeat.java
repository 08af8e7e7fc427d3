/*
 * Builds the full seat grid of one hall from per-area seat rows. mergeSeats joins the rows of
 * areaInfos into allSeatInfo and combines rows that share an x. sortSeats orders rows by x and
 * each row's seats by y. fillData then pads the grid with placeholder rows and seats so that rows
 * 1..maxRow and columns 0..maxCol-1 are filled in. fillData matches entries by list position, so
 * it needs the order sortSeats produces. getAreaNo maps a seat back to its area by searching
 * areaInfos, and does not use allSeatInfo.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CinemaSeat implements UnProguardable, Serializable {
    public String hallNo;
    public String hallName;
    public String cinemaName;
    public int salableSeats;    //可销售座位数
    public int totalSeats;
    public String cineamNo;
    public CinemaStarSeat customizationSeats;
    /**
     * Rows grouped by area, each area with its own areaNo; mergeSeats reads them to build
     * allSeatInfo, and getAreaNo searches them seat by seat.
     */
    public List<CinemaAreaInfo> areaInfos;
    
    /**
     * Transient, so Java serialization drops it; after a round trip it is null, and fillData and
     * sortSeats return at once until mergeSeats rebuilds it.
     */
    public transient List<CinemaRowSeat> allSeatInfo;//每一行座位
    
    //填充数据
    public void fillData(int maxRow, int maxCol) {
        // Returns without change when there are no rows or a bound is not positive. Rows are
        // matched by list position, with x expected to equal index + 1, so allSeatInfo must
        // already be sorted by sortSeats.
        if (allSeatInfo == null || allSeatInfo.isEmpty() 
                || maxRow <= 0 || maxCol <=0) {
            return ;
        }
        
        //整理各行数据
        for (int i = 1; i <= maxRow; i++) {
            // Rows past the end of the list are appended as placeholders, so a list of 3 rows with
            // maxRow 5 gains rows 4 and 5.
            if (i > allSeatInfo.size()) {//当前行为空
                //虚拟整行
                CinemaRowSeat row = createVirRow(i, maxCol);
                allSeatInfo.add(row);
            } else {
                CinemaRowSeat row = allSeatInfo.get(i - 1);
                // A gap in x is filled in place: for rows with x 1 and 3, at i = 2 the row at
                // index 1 has x 3, so a placeholder with x 2 is inserted there and the x 3 row
                // moves to index 2, where the next pass matches it.
                if (row.x != i) {//当前行缺失
                    //虚拟整行
                    row = createVirRow(i, maxCol);
                    allSeatInfo.add(i - 1, row);
                    continue;
                }
                //处理该行的详细座位数据
                List<CinemaSeatDetail> details = row.details;
                if (details != null && !details.isEmpty()) {
                    // Columns follow the same scheme with y expected to equal the index j: for
                    // seats with y 0, 1, 3 and maxCol 5, a placeholder is inserted at index 2, the
                    // y 3 seat then matches at j = 3, and j = 4 is appended.
                    for (int j = 0; j < maxCol; j++) {
                        if (j >= details.size()) {//列不够
                            CinemaSeatDetail seat = createSeat(j);
                            details.add(seat);
                        } else {
                            CinemaSeatDetail seat = details.get(j);
                            //第j列不存在
                            if (seat == null) {
                                //虚拟
                                seat = createSeat(j);
                                details.add(j, seat);
                            } else if (seat.y != j) {//第j列不存在
                                //虚拟
                                seat = createSeat(j);
                                details.add(j, seat);
                            }
                        }
                    }
                } else {//该行所有数据均为空
                    // A row with no seats keeps its x and desc but gets maxCol fresh placeholder
                    // seats.
                    row.details = new ArrayList<CinemaSeatDetail>(maxCol);
                    for (int j = 0; j < maxCol; j++) {
                        CinemaSeatDetail seat = createSeat(j);
                        row.details.add(seat);
                    }
                }
            }
        }
        
        
    }

    //创建空的一行座位
    private CinemaRowSeat createVirRow(int x, int maxCol) {
        // Placeholder row whose seats are built with the same defaults as createSeat.
        CinemaRowSeat row = new CinemaRowSeat();
        row.x = x;
        row.desc = "0";
        row.details = new ArrayList<CinemaSeatDetail>(maxCol);
        for (int j = 0; j < maxCol; j++) {
            CinemaSeatDetail seat = new CinemaSeatDetail();
            seat.available = 2;
            seat.gold = 0;
            seat.loveInd = 0;
            seat.y = j;
            seat.priceType = 0;
            seat.n = (j + 1) + "";
            row.details.add(seat);
        }
        
        return row;
    }

    //创建第j列的虚拟座位
    private CinemaSeatDetail createSeat(int j) {
        // Placeholder seats have available 2 and zero gold, loveInd and priceType; n is the
        // 1-based label of the 0-based column, so j = 4 gives "5".
        CinemaSeatDetail seat = new CinemaSeatDetail();
        seat.available = 2;
        seat.gold = 0;
        seat.loveInd = 0;
        seat.y = j;
        seat.priceType = 0;
        seat.n = (j + 1) + "";
        return seat;
    }
    
    /**
     * 获取座位所属区，areaNo
     * @param seat 座位
     */
    public String getAreaNo(CinemaSeatDetail seat) {
        // Returns null for a null seat, when there are no areas, or when no area holds the seat.
        if (seat == null) {
            return null;
        }
        if (areaInfos == null || areaInfos.isEmpty()) {
            return null;
        }
        // With a single area, its areaNo is returned without checking that the seat lies in it.
        if (areaInfos.size() == 1) {
            return areaInfos.get(0) == null ? null :
                    areaInfos.get(0).areaNo;
        }
        //多分区情况，找到所属的区
        for (CinemaAreaInfo areaInfo : areaInfos) {
            if (areaInfo == null || areaInfo.seatsInfos == null 
                    || areaInfo.seatsInfos.isEmpty()) {
                continue;
            }
            for (CinemaRowSeat rowSeat : areaInfo.seatsInfos) {
                if (rowSeat == null || rowSeat.details == null 
                        || rowSeat.details.isEmpty()) {
                    continue;
                }
                for (CinemaSeatDetail searchSeat : rowSeat.details) {
                    // CinemaSeatDetail does not override equals, so this matches only the same
                    // seat object held in the area's rows, not an equal-looking copy.
                    if (seat.equals(searchSeat)) {
                        return areaInfo.areaNo;
                    }
                }
            }
        }
        return null;
    }
    
    //merge seats data
    public void mergeSeats() {
        // Does nothing without areas, leaving allSeatInfo as it was.
        if (areaInfos == null || areaInfos.isEmpty()) {
            return;
        }
        //单分区
        if (1 == areaInfos.size()) {
            // A single area's row list is used as is, so later sorting and padding also change
            // that area's list.
            allSeatInfo = areaInfos.get(0).seatsInfos;
            return;
        }
        //多分区
        //找到最长的一个分区
        int maxLength = -1;
        int index = -1;
        for (int i = 0; i < areaInfos.size(); i++) {
            CinemaAreaInfo areaInfo = areaInfos.get(i);
            if (areaInfo == null || areaInfo.seatsInfos == null 
                    || areaInfo.seatsInfos.isEmpty()) {
                continue;
            }
            // The strict comparison keeps the first area when lengths tie; areas with no rows are
            // skipped.
            if (areaInfo.seatsInfos.size() > maxLength) {
                maxLength = areaInfo.seatsInfos.size();
                index = i;
            }
        }
        //拼接其他分区座位数据
        allSeatInfo = new ArrayList<CinemaRowSeat>(maxLength);
        // The new list holds the longest area's row objects themselves, and the other areas are
        // folded into it.
        allSeatInfo.addAll(areaInfos.get(index).seatsInfos);
        for (int i = 0; i < areaInfos.size(); i++) {
            if (i == index) {
                continue;
            }
            CinemaAreaInfo areaInfo = areaInfos.get(i);
            if (areaInfo == null || areaInfo.seatsInfos == null 
                    || areaInfo.seatsInfos.isEmpty()) {
                continue;
            }
            List<CinemaRowSeat> rows = areaInfo.seatsInfos;
            for (int j = 0; j < rows.size(); j++) {
                CinemaRowSeat row = rows.get(j);
                if (row == null || row.details == null 
                        || row.details.isEmpty()) {
                    continue;
                }
                //找到相应的x行
                boolean find = false;
                for (int k = 0; k < allSeatInfo.size(); k++) {
                    CinemaRowSeat all = allSeatInfo.get(k);
                    if (all == null) {
                        continue;
                    }
                    // Rows of other areas with the same x are joined into a new row by appending
                    // their seats, so each area's own rows keep only its seats; sortSeats puts
                    // them in y order afterwards.
                    if (all.x == row.x) {
                        find = true;
                        CinemaRowSeat merged = new CinemaRowSeat();
                        merged.x = all.x;
                        merged.desc = all.desc;
                        merged.details = new ArrayList<CinemaSeatDetail>(row.details.size());
                        if (all.details != null) {
                            merged.details.addAll(all.details);
                        }
                        merged.details.addAll(row.details);
                        allSeatInfo.set(k, merged);
                        break;
                    }
                }
                if (!find) {
                    // Rows whose x appears nowhere yet are appended at the end, out of x order
                    // until sortSeats runs.
                    allSeatInfo.add(row);
                }
            }
        }
    }
    
    //按x、y坐标排序
    public void sortSeats() {
        // Does nothing when allSeatInfo is null or empty, so mergeSeats must run first.
        if (allSeatInfo == null || allSeatInfo.isEmpty()) {
            return;
        }
        //按x升序排列
        Collections.sort(allSeatInfo, new Comparator<CinemaRowSeat>() {

            @Override
            public int compare(CinemaRowSeat rowSeat1, 
                    CinemaRowSeat rowSeat2) {
                // Null rows compare as smaller and gather at the front.
                if (rowSeat1 == null) {
                    return -1;
                }
                if (rowSeat2 == null) {
                    return 1;
                }
                if (rowSeat1.x > rowSeat2.x) {
                    return 1;
                }
                if (rowSeat1.x < rowSeat2.x) {
                    return -1;
                }
                return 0;
            }
            
        });
        //按y升序排列
        for (CinemaRowSeat rowSeat : allSeatInfo) {
            if (rowSeat == null || rowSeat.details == null 
                    || rowSeat.details.isEmpty()) {
                continue;
            }
            // Collections.sort is stable, so seats with equal y keep the order they had after
            // mergeSeats.
            Collections.sort(rowSeat.details, new Comparator<CinemaSeatDetail>() {

                @Override
                public int compare(CinemaSeatDetail detail1, 
                        CinemaSeatDetail detail2) {
                    if (detail1 == null) {
                        return -1;
                    }
                    if (detail2 == null) {
                        return 1;
                    }
                    if (detail1.y > detail2.y) {
                        return 1;
                    }
                    if (detail1.y < detail2.y) {
                        return -1;
                    }
                    return 0;
                }
                
            });
        }
    }
}
