/*
 * Keeps the locally stored reminders for paid movie and show orders in step with fetched order
 * lists, and tells registered listeners about additions and deletions. The two addOrReplace
 * methods load the stored reminders' cd keys, skip orders that are unpaid, stale or already
 * stored, and pass the rest to addOrderNotify or addShowOrderNotify. Those methods save through
 * DaoHelper and then notify listeners. All callers share one lazily created instance and its
 * listener list, which holds soft references so a listener can be reclaimed without unregistering.
 */
package com.tencent.movieticket.business.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.business.dao.DaoHelper;
import com.tencent.movieticket.business.dao.OrderNotify;
import com.tencent.movieticket.business.dao.ShowOrderNotify;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.show.model.ShowOrderInfo;
import com.tencent.movieticket.utils.system.AlarmUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OrderNotifyDataManager {

    /**
     * Callback for reminder changes; onDataChange may receive a null order when a lone OrderNotify
     * is added, and onShowDataChange receives the same list that was saved.
     */
    public interface DataChangeListener {
        int STATUS_ADD = 1;
        int STATUS_DEL = 2;

        void onDataChange(int status, MyOrderDetail order);
        void onShowDataChange(int status, List<ShowOrderNotify> order);
    }

    private static OrderNotifyDataManager mInstance;
    /**
     * Soft references let listeners be collected; cleared entries are skipped when notifying and
     * pruned by unRegistered.
     */
    private List<SoftReference<DataChangeListener>> mListeners = new ArrayList<SoftReference<DataChangeListener>>();
    /**
     * Two hours in milliseconds (7,200,000); addShowOrderNotify rejects shows that start sooner
     * than this.
     */
    private static final Long TWO_HOUR = 2 * 60 * 60 * 1000l;

    private OrderNotifyDataManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized OrderNotifyDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new OrderNotifyDataManager();
        }
        return mInstance;
    }

    public void addOrReplaceNofity(List<MyOrderDetail> orderInfos) {
        if (orderInfos == null || orderInfos.size() == 0) {
            return;
        }
        // Stored cd keys, used to detect orders that already have reminders.
        List<OrderNotify> orders = DaoHelper.getInstance().loadAllOrderNotifies();
        Set<String> keys = new HashSet<String>();
        if (orders != null) {
            for (OrderNotify order : orders) {
                keys.add(order.getCdKey());
            }
        }
        // Cutoff of 30 minutes ago, so shows that began recently still qualify; for example, at
        // 10:00 a show at 9:45 passes. The show time is multiplied by 1000 before it is compared
        // with this millisecond value.
        long currentTime = System.currentTimeMillis() - 30 * 60 * 1000l;
        for (MyOrderDetail orderInfo : orderInfos) {
            try {
                // Orders that are not OK lose their stored reminders, and listeners get
                // STATUS_DEL.
                if (!orderInfo.isOrderOK()) {
                    delOrderNotify(orderInfo);
                    continue;
                }
                if (orderInfo.isOrderPaid()) {
                    if (orderInfo.getShowTime() * 1000l > currentTime) {
                        if (orderInfo.movieInfo == null || orderInfo.movieInfo.seatInfo == null
                                || orderInfo.movieInfo.seatInfo.size() <= 0) {
                            continue;
                        }
                        // Only the first seat's cd key is checked; if it is stored, the whole
                        // order is skipped.
                        if (keys.contains(orderInfo.movieInfo.seatInfo.get(0).getCdKey())) {
                            continue;
                        }
                        addOrderNotify(orderInfo);
                    }
                }
            } catch (Exception e) {
                // Failures are caught per order, so one bad order does not stop the rest of the
                // loop.
                e.printStackTrace();
            }

        }
    }


    public void addOrReplaceShowNofity(Context mContext,List<ShowOrderInfo> orderInfos) {
        if (orderInfos == null || orderInfos.size() == 0) {
            return;
        }
        List<ShowOrderNotify> orders = DaoHelper.getInstance().loadAllShowOrderNotifies();
        Set<String> keys = new HashSet<String>();
        if (orders != null) {
            for (ShowOrderNotify order : orders) {
                keys.add(order.getCdKey());
            }
        }
        // Same 30-minute cutoff, but showStartTime is compared as is, without scaling.
        long currentTime = System.currentTimeMillis() - 30 * 60 * 1000l;
        for (ShowOrderInfo orderInfo : orderInfos) {
            try {
                // Only orders whose payment status is "1" qualify, and orders whose number is
                // already among the stored keys are skipped.
                if ("1".equals(orderInfo.paymentStatus)) {
                    if(keys.contains(orderInfo.orderNo)){
                        continue;
                    }
                    if (orderInfo.showStartTime > currentTime) {
                        // Show fields go into columns with movie-order names (item title into
                        // userId, area name into movieName, and so on); code that reads these rows
                        // must use the same mapping.
                        ShowOrderNotify params = new ShowOrderNotify(orderInfo.orderNo);
                        params.setUserId(orderInfo.itemTitle);
                        params.setMovieName(orderInfo.areaName);
                        params.setCinemaName(orderInfo.venueName);
                        params.setExpiredTime(Long.valueOf(orderInfo.showStartTime));
                        params.setQrCodeUrl(orderInfo.certName);
                        params.setStatus(orderInfo.certNo);
                        params.setMovieLong(Long.valueOf(orderInfo.hasCertNo));
                        params.setPhone(orderInfo.passportUserMobile);
                        params.setMovieId(orderInfo.orderPwd);
                        params.setShareUrl(orderInfo.deliveryMethod);
                        params.setSeats(orderInfo.orderCodeUrl);
                        // The first ticket supplies the seat name and the ticket count, and its
                        // code URL is used only when orderCodeUrl was empty.
                        if(orderInfo.tickets != null && orderInfo.tickets.size() >0){
                            params.setImageUrl(orderInfo.tickets.get(0).seatName);
                            params.setShowTime(Long.valueOf(orderInfo.tickets.size()));
                            if(TextUtils.isEmpty(params.getSeats())) {
                                params.setSeats(orderInfo.tickets.get(0).ticketCodeUrl);
                            }
                        }
                        addShowOrderNotify(params);
                        // Runs even when addShowOrderNotify rejects the reminder; for example, a
                        // show one hour away passes the cutoff above but is dropped there, and its
                        // type-2 alarm is still cancelled.
                        AlarmUtils.getInstance(mContext).cancelAlarmByType(orderInfo.itemId, 2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Wraps one reminder in a list; listeners then get a null order.
     */
    public void addOrderNotify(OrderNotify notify) {
        if (notify == null) {
            return;
        }

        List<OrderNotify> ns = new ArrayList<OrderNotify>();
        ns.add(notify);
        addOrderNotify(ns, null);
    }

    /**
     * Builds one OrderNotify per seat; any exception is swallowed, so nothing is saved or
     * announced.
     */
    public void addOrderNotify(MyOrderDetail orderDetail) {
        try {
            if (orderDetail == null || orderDetail.movieInfo == null || orderDetail.movieInfo.seatInfo == null
                    || orderDetail.movieInfo.seatInfo.size() <= 0) {
                return;
            }
            int cnt = orderDetail.movieInfo.seatInfo.size();
            List<OrderNotify> ns = new ArrayList<OrderNotify>();
            for (int i = 0; i < cnt; i++) {
                ns.add(new OrderNotify(orderDetail, orderDetail.movieInfo.seatInfo.get(i)));
            }
            addOrderNotify(ns, orderDetail);
        } catch (Exception e) {

        }
    }

    private void delOrderNotify(String orderId) {
        DaoHelper.getInstance().deleteByOrderId(orderId);
    }

    /**
     * Saves first and then announces STATUS_ADD; the order argument may be null.
     */
    public void addOrderNotify(List<OrderNotify> orderNotifies, MyOrderDetail order) {

        DaoHelper.getInstance().saveOrderNotifies(orderNotifies);

        for (SoftReference<DataChangeListener> ref : mListeners) {
            DataChangeListener listener = ref.get();
            if (listener != null) {
                listener.onDataChange(DataChangeListener.STATUS_ADD, order);
            }
        }
    }

    /**
     * Deletes every reminder for the order id. An exception, such as from a null order, is
     * swallowed before any listener is called.
     */
    public void delOrderNotify(MyOrderDetail orderInfo) {
        try {
            delOrderNotify(orderInfo.orderId);
            for (SoftReference<DataChangeListener> ref : mListeners) {
                DataChangeListener listener = ref.get();
                if (listener != null) {
                    listener.onDataChange(DataChangeListener.STATUS_DEL, orderInfo);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Rejects null and any show that expires within two hours; for example, one starting in 1h59m
     * is ignored.
     */
    public void addShowOrderNotify(ShowOrderNotify notify) {

        long time = System.currentTimeMillis() + TWO_HOUR;
        if (notify == null || notify.getExpiredTime() <= time) {
            return;
        }
        List<ShowOrderNotify> ns = new ArrayList<ShowOrderNotify>();
        ns.add(notify);
        addShowOrderNotify(ns);
    }

    public void addShowOrderNotify(List<ShowOrderNotify> orderNotifies) {
        DaoHelper.getInstance().saveShowOrderNotifies(orderNotifies);
        for (SoftReference<DataChangeListener> ref : mListeners) {
            DataChangeListener listener = ref.get();
            if (listener != null) {
                listener.onShowDataChange(DataChangeListener.STATUS_ADD, orderNotifies);
            }
        }
    }


    public void registered(DataChangeListener listener) {
        // SoftReference has no equals, so compare the referenced listeners
        for (SoftReference<DataChangeListener> existing : mListeners) {
            if (existing.get() == listener) {
                return;
            }
        }
        SoftReference<DataChangeListener> ref = new SoftReference<DataChangeListener>(listener);
        mListeners.add(ref);
    }

    /**
     * Removes the given listener and also any references that have been cleared.
     */
    public void unRegistered(DataChangeListener listener) {
        if (mListeners != null) {
            for (Iterator<SoftReference<DataChangeListener>> it = mListeners.iterator(); it
                    .hasNext();) {
                SoftReference<DataChangeListener> ref = it.next();
                if (ref.get() == null || ref.get() == listener) {
                    it.remove();
                }
            }
        }
    }

}
