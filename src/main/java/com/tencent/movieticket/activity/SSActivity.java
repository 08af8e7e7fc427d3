/*
 * Runs the seat-selection screen for one showing: onCreate checks the login, wires listeners and
 * reads the launching intent's extras, then showTicketInfo fills the header and loadHall asks
 * CinemaDataManager for the hall layout through CinemaHallCallback. Seat states live in integer
 * grids from CinemaHall.getSeatRows, where markSeats writes 2 for seats named by the locked-seat
 * response and 1 for a given selection. Locking, querying and releasing seats go through
 * CgiDataManager with callback objects built on this activity, so replies arrive outside these
 * methods. A schedule list slides over the screen, and onActivityResult and onKeyDown route result
 * codes and the Back key.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestHallLocked;
import com.tencent.movieticket.data.cgi.RequestLockSeat;
import com.tencent.movieticket.data.cgi.RequestMyLocked;
import com.tencent.movieticket.data.cgi.RequestReleaseLocked;
import com.tencent.movieticket.data.cgi.ResponseHallLocked;
import com.tencent.movieticket.data.cgi.ResponseMyLocked;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.data.cinema.CinemaHall;
import com.tencent.movieticket.data.cinema.CinemaHall.Seat;
import com.tencent.movieticket.data.cinema.CinemaHall.SeatInfo;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.ticket.ITicketSeat;
import com.tencent.movieticket.data.ticket.Ticket;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.utils.NumberUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.SSThumView;
import com.tencent.movieticket.view.SSView;
import com.tencent.movieticket.view.SchedListLayout;

import java.util.ArrayList;

public class SSActivity extends BaseActivity
{
    Context context = null;
    Intent intent = null;
    /**
     * Extras of the launching intent; most methods read the "ticket_info" Serializable and string
     * extras from it, so it must be set before showTicketInfo and every later step. It stays null
     * when onCreate sees no intent or no extras.
     */
    Bundle bundle = null;
    
    private TextView cinemaNameView = null;
    private TextView timeView = null;
    TextView seatView = null;
    TextView movieNameView = null;
    private TextView languageView = null;
    SSView seatMapView = null;
    TextView selectedSeatsView = null;
    private ImageButton clearButton = null;
    private TextView resetView = null;
    SSThumView thumbView = null;
    private TextView priceLabel = null;
    private TextView priceView = null;
    LinearLayout seatLayout = null;
    LinearLayout orderLayout = null;
    
    private LinearLayout sliderLayout = null;
    SchedListLayout schedLayout = null;
    /**
     * Set true by showScheduleList; onKeyDown reads it to decide whether Back closes the schedule
     * list or the activity.
     */
    boolean scheduleShown = false;
    
    NetLoadingView loadingView = null;
    
    private CinemaDataManager cinemaDataManager = null;
    
    private CgiDataManager cgiDataManager = null;
    
    CinemaHall cinemaHall = null;
    SeatHelper seatHelper = null;
    ResponseHallLocked hallLocked = null;
    
    private AlertDialog alertDialog = null;
    ProgressDialog progressDialog = null;
    
    String selectedSeatCode = null;
    String lockedSeatCode = null;
    
    /**
     * Number of release retries made by retryRelease, which gives up once this reaches 3.
     */
    int retryCount = 0;
    
    private Animation slideInAnimation = null;
    private Animation slideOutAnimation = null;
    
    private TextView scheduleToggleView = null;
    
    /**
     * Turns a "|"-separated list of "row:code" entries into display text: each entry becomes the
     * row part, the R.string.row text, the code part and the R.string.seat text, and entries are
     * joined by commas. Example: "5:7|5:8" yields 5, row text, 7, seat text, a comma, then the
     * same for 5 and 8, with the final comma dropped. Null or empty input gives "". Each entry
     * must contain a colon, otherwise reading the second part throws.
     */
    private String formatSeatText(String selectedSeats)
    {
        String ret = null;
        
        if (TextUtils.isEmpty(selectedSeats))
        {
            ret = "";
        }
        else
        {
            String[] seatArray = selectedSeats.split("\\|");
            StringBuffer tmp = new StringBuffer();
            for (int i = 0; i < seatArray.length; i++)
            {
                String[] tmparray = seatArray[i].split(":");
                tmp.append(tmparray[0]).append(getString(R.string.row)).append(tmparray[1])
                .append(getString(R.string.seat)).append(",");
            }
            // Drops the comma appended after the last entry; the guard covers a result with no
            // entries, such as input made only of "|" separators.
            if (tmp.length() > 0)
            {
                tmp.deleteCharAt(tmp.length() - 1);
            }
            ret = tmp.toString();
        }
        
        return ret;
    }
    
    /**
     * Counts, over the hall's whole seat grid, the cells that are non-zero and the cells equal to
     * 2, then passes the non-zero total and the non-zero cells that are not 2 into the
     * sold_summary string. Example: rows [0,1,2] and [2,0] give 3 non-zero cells and 2 cells of 2,
     * so the arguments are "3" and "1". The grid is read from cinemaHall, which must already be
     * loaded.
     */
    private String getSeatSummary(ArrayList seatRows)
    {
        ArrayList seats = cinemaHall.getSeatRows();
        int selectedCount = 0;
        int lockedCount = 0;
        for (int i = 0; i < seats.size(); i++)
        {
            ArrayList s = (ArrayList)seats.get(i);
            for (int j = 0; j < s.size(); j++)
            {
                if (0 != ((Integer)s.get(j)).intValue())
                {
                    selectedCount++;
                }
                if (2 == ((Integer)s.get(j)).intValue())
                {
                    lockedCount++;
                }
            }
        }
        // Every cell equal to 2 is also counted as non-zero, so this difference is the number of
        // non-zero cells with any other value; the clamp keeps it at zero or more.
        lockedCount = selectedCount - lockedCount;
        if (lockedCount < 0)
        {
            lockedCount = 0;
        }
        
        return getString(R.string.sold_summary, selectedCount + "", lockedCount + "");
    }
    
    /**
     * Overlays seat states onto the hall's grid and returns the same list that hall.getSeatRows()
     * handed back, so the writes land in that list. The locked string from hallLocked.getHallId()
     * is read as "@"-separated "rowDesc:code,code" groups; each group's row is found by matching
     * SeatInfo.getDesc(), and each matching code's position in that row becomes 2. The
     * selectedSeats string uses "|" between groups and writes 1 the same way. Because the
     * selection is applied second, a seat in both strings ends as 1.
     */
    private ArrayList markSeats(CinemaHall hall, ResponseHallLocked hallLocked,
            String selectedSeats)
    {
        ArrayList seatRows = hall.getSeatRows();
        ArrayList seatInfos = hall.getSeatInfos();
        String seats = hallLocked.getHallId();
        ArrayList seat = null;
        int rowIndex = 0;
        
        // Example: "A:3,4@B:1" marks the seats coded 3 and 4 in the row described "A" and seat 1
        // in row "B"; a row description with no matching SeatInfo leaves seat null and that group
        // is skipped.
        if (!TextUtils.isEmpty(seats))
        {
            String[] tmpArray = seats.split("@");
            String[] tmp = null;
            String[] codeArray = null;
            for (int i = 0; i < tmpArray.length; i++)
            {
                seat = null;
                tmp = tmpArray[i].split(":");
                codeArray = tmp[1].split(",");
                
                // The grid row is the position of the matching SeatInfo and the column is the
                // seat's index in that SeatInfo's list, so this relies on seatRows and seatInfos
                // listing rows and seats in the same order.
                for (int m = 0; m < seatInfos.size(); m++)
                {
                    if (((SeatInfo)seatInfos.get(m)).getDesc().equals(tmp[0]))
                    {
                        rowIndex = m;
                        seat = ((SeatInfo)seatInfos.get(rowIndex)).getSeats();
                        break;
                    }
                }
                if (seat != null)
                {
                    for (int m = 0; m < codeArray.length; m++)
                    {
                        for (int j = 0; j < seat.size(); j++)
                        {
                            // Only the first seat with a matching code in the row is marked; codes
                            // not found in the row are ignored.
                            if (((Seat)seat.get(j)).getCode().equals(codeArray[m]))
                            {
                                ((ArrayList)seatRows.get(rowIndex)).set(j, 2);
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        if (!TextUtils.isEmpty(selectedSeats))
        {
            seat = null;
            rowIndex = 0;
            String[] tmpArray = selectedSeats.split("\\|");
            String[] tmp = null;
            String[] codeArray = null;
            for (int i = 0; i < tmpArray.length; i++)
            {
                // Empty groups, as from a leading or doubled "|", are skipped.
                if (TextUtils.isEmpty(tmpArray[i]))
                {
                    continue;
                }
                seat = null;
                tmp = tmpArray[i].split(":");
                codeArray = tmp[1].split(",");
                
                for (int m = 0; m < seatInfos.size(); m++)
                {
                    if (((SeatInfo)seatInfos.get(m)).getDesc().equals(tmp[0]))
                    {
                        rowIndex = m;
                        seat = ((SeatInfo)seatInfos.get(rowIndex)).getSeats();
                        break;
                    }
                }
                if (seat == null)
                {
                    continue;
                }
                for (int m = 0; m < codeArray.length; m++)
                {
                    for (int j = 0; j < seat.size(); j++)
                    {
                        if (((Seat)seat.get(j)).getCode().equals(codeArray[m]))
                        {
                            ((ArrayList)seatRows.get(rowIndex)).set(j, 1);
                            break;
                        }
                    }
                }
            }
        }
        
        return seatRows;
    }
    
    /**
     * Shows the price row only when count is non-zero; the unit price is the "ticket_info"
     * getStatus() value parsed by parseIntOrZero. Example: a status of "45" and a count of 2 show
     * NumberUtils.formatNumber("90"). The zero branch never touches bundle, which matters because
     * onCreate calls updatePrice(0) before bundle is assigned.
     */
    private void updatePrice(int count)
    {
        if (count == 0)
        {
            priceLabel.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        }
        else
        {
            priceLabel.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            
            ITicketSeat seat = (ITicketSeat)bundle.getSerializable("ticket_info");
            int price = parseIntOrZero(seat.getStatus()) * count;
            
            priceView.setText(NumberUtils.formatNumber("" + price));
        }
    }
    
    /**
     * Shows the loading view before asking for the hall layout; the result comes back through
     * CinemaHallCallback built on this activity.
     */
    private void loadHall(int cid, String hid)
    {
        loadingView.show();
        cinemaDataManager.loadCinemaDetail(cid, hid, new CinemaHallCallback(this));
    }
    
    /**
     * Fills the header from bundle rather than from data, which only serves as a null check. A
     * missing extras bundle or a failing parse throws into the catch, which hides the loading view
     * in case loadHall had already shown it.
     */
    private void showTicketInfo(Intent data)
    {
        if (data == null)
        {
            return;
        }
        
        try
        {
            ITicketSeat seat = (ITicketSeat)bundle.getSerializable("ticket_info");
            
            // 影院信息
            String cinemaName = emptyIfNull(bundle.getString("cinema_name"));
            cinemaNameView.setText(getString(R.string.cinema_name, cinemaName));
            
            // 时间信息
            String day = emptyIfNull(bundle.getString("day_string"));
            String month = emptyIfNull(bundle.getString("date"));
            month = DateFormatUtils.formatDate(month, this);
            String time = emptyIfNull(bundle.getString("play_time"));
            timeView.setText(getString(R.string.play_time_format, day, month, time));
            
            // 座位信息
            String seatInfo = emptyIfNull(seat.getCinemaId());
            seatView.setText(getString(R.string.seat_format, seatInfo));
            
            // 电影信息
            String movieName = emptyIfNull(bundle.getString("movie_name"));
            movieNameView.setText(movieName);
            String language = emptyIfNull(bundle.getString("movie_language"));
            languageView.setText(getString(R.string.language_format, language));
            
            // 影厅信息，加载座位图并显示
            int cid = parseIntOrZero(bundle.getString("cinema_id"));
            String hid = emptyIfNull(seat.getSeatNumber());
            loadHall(cid, hid);
        }
        catch (Exception e)
        {
            loadingView.hide();
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a non-cancelable notice whose confirm button hands the user's locked-seat response to
     * ConfirmReleaseListener and whose cancel button goes to CancelReleaseListener. The dialog is
     * kept in alertDialog so onDestroy can dismiss it.
     */
    private void showLockedDialog(ResponseMyLocked locked)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.note);
        builder.setMessage(R.string.unlock_notice);
        builder.setPositiveButton(R.string.unlock_ok, new ConfirmReleaseListener(this, locked));
        builder.setNegativeButton(R.string.unlock_cancel, new CancelReleaseListener(this));
        
        alertDialog = builder.show();
    }
    
    /**
     * Returns true only when hallId, seats and an equal seats2 are all non-empty and the count of
     * "|"-separated pieces of hallId differs from seatHelper.getSelectedCount(). Example: with
     * seats equal to seats2 and hallId "A:1|A:2", there are 2 pieces, so a selected count of 1
     * returns true and 2 returns false.
     */
    private boolean needsReselect(String seats, String seats2, String hallId)
    {
        boolean ret = false;
        
        if (TextUtils.isEmpty(hallId) || TextUtils.isEmpty(seats) || !seats.equals(seats2))
        {
            return ret;
        }
        
        int len = 0;
        
        try
        {
            String[] tmp = hallId.split("\\|");
            len = tmp.length;
        }
        catch (Exception e)
        {
            
        }
        
        // A hallId made only of separators, such as "|", splits into no pieces, so len stays 0 and
        // the result is false.
        if (len > 0 && len != seatHelper.getSelectedCount())
        {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Maps null and "" to "", so format arguments built from extras never contain the text null.
     */
    final String emptyIfNull(String str)
    {
        String ret = null;
        if (TextUtils.isEmpty(str))
        {
            ret = "";
        }
        else
        {
            ret = str;
        }
        return ret;
    }
    
    /**
     * Builds a non-cancelable dialog listing the seats from formatSeatText; the confirm button
     * goes to ConfirmRetryListener and the cancel button to RetrySelectListener, which receives
     * the seat codes, hall id and price.
     */
    final void showConfirmDialog(String seats, String hid, String price)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.note);
        builder.setMessage(getString(R.string.select_notice, formatSeatText(seats)));
        builder.setPositiveButton(R.string.reselect_confirm, new ConfirmRetryListener(this));
        builder.setNegativeButton(R.string.reselect_cancel, new RetrySelectListener(this, seats, hid, price));
        alertDialog = builder.show();
    }
    
    /**
     * Returns 0 for null or empty text; any other non-numeric text makes Integer.valueOf throw
     * NumberFormatException to the caller.
     */
    final int parseIntOrZero(String str)
    {
        int ret = 0;
        if (TextUtils.isEmpty(str))
        {
            return ret;
        }
        else
        {
            ret = Integer.valueOf(str).intValue();
        }
        return ret;
    }
    
    /**
     * Sets scheduleShown before animating, refreshes the list adapter, makes the list visible and
     * slides it up from one own height below its place to its place over 300 ms with deceleration;
     * ScheduleShowListener receives the animation events.
     */
    private void showScheduleList()
    {
        scheduleShown = true;
        
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300);
        
        anim.setAnimationListener(new ScheduleShowListener(this));
        
        schedLayout.refreshAdapter();
        schedLayout.setVisibility(View.VISIBLE);
        schedLayout.startAnimation(anim);
    }
    
    /**
     * Copies the "ticket_info" getters, the hall id, the buildTicketDesc text, the formatted
     * seats, the cinema, movie and city extras and the price into OrderConfirmActivity.SeatParams
     * and starts the order screen with them. The cast is to Ticket, not ITicketSeat, so the extra
     * must be a Ticket here.
     */
    final void goToOrderConfirm(String intactSeatCode, String hid, String price)
    {
        Ticket seat = (Ticket)bundle.getSerializable("ticket_info");
        
        String intactSeats = buildTicketDesc();
        String seats = formatSeatText(intactSeatCode);
        
        String cinemaName = emptyIfNull(bundle.getString("cinema_name"));
        String cinemaId = emptyIfNull(bundle.getString("cinema_id"));
        String movieName = emptyIfNull(bundle.getString("movie_name"));
        String movieId = emptyIfNull(bundle.getString("movie_id"));
        String cityId = emptyIfNull(bundle.getString("city_id"));
        emptyIfNull(bundle.getString("cinema_ticket_extra_info"));
        bundle.getStringArrayList("cinema_sure_pay_msg");
        
        OrderConfirmActivity.SeatParams params = new OrderConfirmActivity.SeatParams();
        
        params.a = seat.getHall();
        params.b = seat.getOrderId();
        params.c = seat.getStatus();
        params.d = seat.getMovieName();
        params.e = seat.getValidCode();
        params.f = seat.getShowTime();
        params.g = seat.getRemark();
        params.h = hid;
        params.i = intactSeats;
        params.j = seats;
        params.k = cinemaName;
        params.l = cinemaId;
        params.m = movieName;
        params.n = movieId;
        params.o = cityId;
        params.p = price;
        
        OrderConfirmActivity.startSeatOrder(this, params);
    }
    
    /**
     * Slides the list from its place down by its own height over 300 ms; unlike showScheduleList,
     * this method changes neither scheduleShown nor the list's visibility, and
     * ScheduleHideListener receives the animation events.
     */
    private void hideScheduleList()
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300);
        
        anim.setAnimationListener(new ScheduleHideListener(this));
        
        schedLayout.startAnimation(anim);
    }
    
    /**
     * Requires both a WtAccount and a logged-in state, otherwise it toasts and closes the screen.
     * It then shows the progress dialog and sends RequestLockSeat with the account uin and key,
     * the ticket's getMovieName(), the reformatted date, the ticket's getTicketId() and
     * seatHelper.getSeatLabels(); LockSeatCallback gets the reply.
     */
    final void lockSeat()
    {
        WtAccount account = LoginManager.getInstance().getAccount();
        if (null == account || !LoginManager.getInstance().isLogined())
        {
            Toast.makeText(context, R.string.account_expired, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        progressDialog.setMessage(getString(R.string.locking));
        progressDialog.show();
        
        ITicketSeat seat = (ITicketSeat)bundle.getSerializable("ticket_info");
        
        String uin = account.getUin();
        String lsKey = account.getLsKey();
        String movie = seat.getMovieName();
        
        // The date extra must hold at least eight characters laid out year, month, day; they are
        // rejoined as four, two and two characters with hyphens, followed by a space and the
        // play_time extra. A shorter or null value throws.
        String date = bundle.getString("date");
        StringBuilder date2 = new StringBuilder();
        date2.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-")
        .append(date.substring(6, 8)).append(" ").append(bundle.getString("play_time"));
        date = date2.toString();
        
        String hid = seat.getTicketId();
        String seatNo = seatHelper.getSeatLabels();
        RequestLockSeat request = new RequestLockSeat(uin, lsKey, movie, date, hid, seatNo);
        cgiDataManager.request(request, new LockSeatCallback(this));
    }
    
    /**
     * Builds the one-line showing description: the weekday from DateFormatUtils.formatWeekday, the
     * play time and the ticket's getCinemaId() text, separated by spaces.
     */
    private String buildTicketDesc()
    {
        ITicketSeat seat = (ITicketSeat)bundle.getSerializable("ticket_info");
        
        StringBuffer tmp = new StringBuffer();
        String date = emptyIfNull(bundle.getString("date"));
        tmp.append(DateFormatUtils.formatWeekday(date, this)).append(" ")
        .append(emptyIfNull(bundle.getString("play_time"))).append(" ")
        .append(seat.getCinemaId());
        
        return tmp.toString();
    }
    
    /**
     * Requests the hall's locked seats from the ticket's movie and order ids and the cinema id;
     * the date is sent only when the ticket's getHallName() is "2" and is null otherwise.
     * LoadHallCallback handles the reply.
     */
    final void loadLockedSeats()
    {
        ITicketSeat seat = (ITicketSeat)bundle.getSerializable("ticket_info");
        
        String mid = emptyIfNull(seat.getMovieName());
        String cpid = emptyIfNull(seat.getOrderId());
        String cid = emptyIfNull(bundle.getString("cinema_id"));
        String date = null;
        if ("2".equals(seat.getHallName()))
        {
            date = emptyIfNull(bundle.getString("date"));
        }
        
        RequestHallLocked request = new RequestHallLocked(mid, cpid, cid, date);
        cgiDataManager.request(request, new LoadHallCallback(this));
    }
    
    /**
     * Asks for seats locked under the current account, with the same login check as lockSeat;
     * QueryMyLockedCallback handles the reply.
     */
    final void queryMyLocked()
    {
        WtAccount account = LoginManager.getInstance().getAccount();
        if (null == account || !LoginManager.getInstance().isLogined())
        {
            Toast.makeText(context, R.string.account_expired, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String uin = account.getUin();
        String lsKey = account.getLsKey();
        RequestMyLocked request = new RequestMyLocked(uin, lsKey);
        cgiDataManager.request(request, new QueryMyLockedCallback(this));
    }
    
    /**
     * Checks only for a WtAccount, not isLogined. Callers such as onActivityResult show the
     * progress dialog first, so the failure branch dismisses it before toasting and finishing.
     */
    final void releaseLocked()
    {
        WtAccount account = LoginManager.getInstance().getAccount();
        if (null == account)
        {
            progressDialog.dismiss();
            Toast.makeText(context, R.string.account_expired, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String uin = account.getUin();
        String lsKey = account.getLsKey();
        RequestReleaseLocked request = new RequestReleaseLocked(uin, lsKey);
        cgiDataManager.request(request, new ReleaseCallback(this));
    }
    
    /**
     * Clears the selection, its text and the price, then reloads the hall layout as showTicketInfo
     * does; any exception hides the loading view shown at the start.
     */
    final void resetSelection()
    {
        try
        {
            loadingView.show();
            
            ITicketSeat seat = (ITicketSeat)bundle.getSerializable("ticket_info");
            
            seatHelper.reset();
            selectedSeatsView.setText("");
            updatePrice(0);
            
            int cid = parseIntOrZero(bundle.getString("cinema_id"));
            String hid = emptyIfNull(seat.getSeatNumber());
            
            loadHall(cid, hid);
        }
        catch (Exception e)
        {
            loadingView.hide();
            
        }
    }
    
    /**
     * Allows up to three extra releaseLocked calls: with retryCount at 0, 1 or 2 it increments and
     * retries, and at 3 it toasts a request error and closes the screen.
     */
    final void retryRelease()
    {
        if (retryCount >= 3)
        {
            Toast.makeText(context, R.string.cgi_error, Toast.LENGTH_LONG).show();
            finish();
        }
        else
        {
            retryCount++;
            releaseLocked();
        }
    }
    
    /**
     * Shows the schedule toggle view, slides in the slider layout and then opens the schedule
     * list; hideSchedule reverses each step.
     */
    public void showSchedule()
    {
        scheduleToggleView.setVisibility(View.VISIBLE);
        
        sliderLayout.startAnimation(slideInAnimation);
        
        showScheduleList();
    }
    
    public void hideSchedule()
    {
        scheduleToggleView.setVisibility(View.GONE);
        
        sliderLayout.startAnimation(slideOutAnimation);
        
        hideScheduleList();
    }
    
    /**
     * Dispatches on resultCode, not requestCode: 1003 and 1008 close this screen, 1004 and 1009
     * show the releasing message and call releaseLocked, and 1010 reloads the hall with an empty
     * selection; other codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (resultCode)
        {
        case 1003:
        case 1008:
            finish();
            break;
        case 1004:
        case 1009:
            progressDialog.setMessage(getString(R.string.releasing));
            progressDialog.show();
            releaseLocked();
            break;
        case 1010:
            resetSelection();
            break;
        default:
            break;
        }
    }
    
    /**
     * The data managers, SeatHelper and the progress dialog are created before the login check, so
     * they exist in onDestroy even when the screen closes at once. When not logged in, no
     * listeners are wired and no hall is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat);
        context = this;
        
        cinemaDataManager = new CinemaDataManager(getApplicationContext());
        cgiDataManager = new CgiDataManager(getApplicationContext());
        
        seatHelper = new SeatHelper(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        
        cinemaNameView = (TextView)findViewById(R.id.cinema_name);
        timeView = (TextView)findViewById(R.id.time);
        seatView = (TextView)findViewById(R.id.seat);
        movieNameView = (TextView)findViewById(R.id.movie_name);
        languageView = (TextView)findViewById(R.id.movie_language);
        seatMapView = (SSView)findViewById(R.id.seat_view_big);
        thumbView = (SSThumView)findViewById(R.id.seat_view_thumb);
        selectedSeatsView = (TextView)findViewById(R.id.selected_seats);
        priceLabel = (TextView)findViewById(R.id.price_label);
        priceView = (TextView)findViewById(R.id.price);
        seatLayout = (LinearLayout)findViewById(R.id.seat_view_layout);
        orderLayout = (LinearLayout)findViewById(R.id.order_bar);
        resetView = (TextView)findViewById(R.id.reset);
        clearButton = (ImageButton)findViewById(R.id.clear_button);
        schedLayout = (SchedListLayout)findViewById(R.id.schedule);
        sliderLayout = (LinearLayout)findViewById(R.id.slider_layout);
        scheduleToggleView = (TextView)findViewById(R.id.schedule_selector);
        loadingView = new NetLoadingView(this, R.id.loading_bar);
        
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        
        schedLayout.setTitleText(getString(R.string.ss_sched_title));
        schedLayout.setSchedData((SchedImpl)MemoryCacheManager.getInstance().get("seat_sched"));
        
        updatePrice(0);
        
        if (!LoginManager.getInstance().isLogined())
        {
            Toast.makeText(context, R.string.account_expired, Toast.LENGTH_LONG).show();
            finish();
        }
        else
        {
            schedLayout.refreshAdapter();
            // With at most one schedule entry, the reset view and clear button are hidden.
            if (schedLayout.getItemCount() <= 1)
            {
                resetView.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
            }
            
            seatMapView.setOnSeatSelectListener(new SeatSelectListener(this));
            
            resetView.setOnClickListener(new ResetClickListener(this));
            
            schedLayout.setOnSchedItemClickListener(new SchedSelectListener(this));
            
            orderLayout.setOnClickListener(new OrderClickListener(this));
            
            loadingView.setRetryListener(new LoadingRetryListener3(this));
            
            scheduleToggleView.setOnClickListener(new ToggleScheduleListener(this));
            
            findViewById(R.id.back_button).setOnClickListener(new BackClickListener5(this));
            
            cinemaNameView.setOnClickListener(new CinemaClickListener(this));
            
            // bundle must be assigned before showTicketInfo, which reads from it; with no intent,
            // showTicketInfo returns at once and nothing loads.
            intent = getIntent();
            if (intent != null)
            {
                bundle = intent.getExtras();
            }
            
            showTicketInfo(intent);
        }
    }
    
    /**
     * Each cleanup step has its own try so a failure in one does not skip the rest; dialogs are
     * dismissed, both data managers released and the "seat_sched" cache entry removed before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            if (alertDialog != null && alertDialog.isShowing())
            {
                alertDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            
        }
        
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            
        }
        
        try
        {
            if (null != cinemaDataManager)
            {
                cinemaDataManager.release();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        try
        {
            if (null != cgiDataManager)
            {
                cgiDataManager.release();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        try
        {
            MemoryCacheManager.getInstance().remove("seat_sched");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        super.onDestroy();
    }
    
    /**
     * Consumes Back in every case: it closes the schedule list when scheduleShown is true and the
     * activity otherwise; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
        {
            if (scheduleShown)
            {
                hideSchedule();
            }
            else
            {
                finish();
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }
}
