/*
 * Fills two maps from request class to endpoint for the show module: register for the request
 * layer under base.net, and configureApi for the older layer under net, whose requests and
 * responses are the copies in net.show. Each entry keys a request class to a Config that holds the
 * class its answer is parsed into and the full URL. Each URL is built as the layer's host, then
 * "show/", then a path. The two methods share no state, and each reads its own layer's host when
 * it runs. A map has show entries only after the matching method has run on it.
 */
package com.tencent.movieticket.show.util;

import com.tencent.movieticket.base.net.ApiConfiguration;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.net.*;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

/**
 * The show module's endpoints: each show request class with the response class it is parsed into
 * and its URL under the app's API host.
 */
public class ShowApiConfiguration {

    /**
     * Base of the H5 pages of the show module; a section's h5SeatUrl is appended to it.
     */
    public static final String H5_BASE_URL = ApiConfiguration.URL_BASE_HTTPS + "show/h5/";

    /**
     * Adds the show entries to the app's request map. The host is read when this runs, so the
     * environment chosen by ApiConfiguration applies.
     */
    public static void register(Map<Class<? extends UnProguardable>, ApiConfiguration.Config<?>> map) {
        // The paths below are joined to this base with no separator of their own. The first entry,
        // for example, resolves to URL_BASE_HTTPS followed by "show/city/list".
        String base = ApiConfiguration.URL_BASE_HTTPS + "show/";
        // 城市与项目
        map.put(ShowCityListRequest.class, new ApiConfiguration.Config<>(ShowCityListResponse.class, base + "city/list"));
        // Hot items and the item list are both parsed into ShowItemsResponse, so one response
        // class serves two paths.
        map.put(ShowHotItemsRequest.class, new ApiConfiguration.Config<>(ShowItemsResponse.class, base + "item/hot"));
        map.put(ShowItemsRequest.class, new ApiConfiguration.Config<>(ShowItemsResponse.class, base + "item/list"));
        map.put(ShowItemTypeRequest.class, new ApiConfiguration.Config<>(ShowItemTypeResponse.class, base + "item/types"));
        // The detail answer is parsed into ShowItemDeatilInfoResponse, the response class named
        // here.
        map.put(ShowItemDetailInfoRequest.class, new ApiConfiguration.Config<>(ShowItemDeatilInfoResponse.class, base + "item/detail"));
        // This entry and the four after it, plus the calendar and sale-remind entries, are
        // registered only in this newer map.
        map.put(ShowQueryItemExtraInfoRequest.class, new ApiConfiguration.Config<>(ShowQueryItemExtraInfoResponse.class, base + "item/extra-info"));
        map.put(ShowDetailMallRequest.class, new ApiConfiguration.Config<>(ShowDetailMallResponse.class, base + "item/mall"));
        map.put(ShowItemsPubOnRequest.class, new ApiConfiguration.Config<>(ShowItemsPubOnResponse.class, base + "item/pub-on"));
        map.put(ShowCountDownsRequest.class, new ApiConfiguration.Config<>(ShowCountDownsResponse.class, base + "item/count-downs"));
        map.put(ShowAdlistRequest.class, new ApiConfiguration.Config<>(ShowAdlistResponse.class, base + "ad/list"));
        map.put(ShowQueryCalendarRequest.class, new ApiConfiguration.Config<>(ShowQueryCalendarResponse.class, base + "item/calendar"));
        // Like most entries, the sale-remind answer has a response class of its own.
        map.put(ShowSaleRemindRequest.class, new ApiConfiguration.Config<>(ShowSaleRemindResponse.class, base + "item/sale-remind"));
        // 搜索
        map.put(ShowSearchItemRequest.class, new ApiConfiguration.Config<>(ShowSearchItemResponse.class, base + "search/items"));
        map.put(ShowSearchHotRequest.class, new ApiConfiguration.Config<>(ShowSearchHotResponse.class, base + "search/hot"));
        // 场次、区域与座位
        map.put(ShowItemSectionRequest.class, new ApiConfiguration.Config<>(ShowItemSectionResponse.class, base + "item/sections"));
        // The area-svg, non-seat-calendar and screenings endpoints have no counterpart in
        // configureApi.
        map.put(ShowItemAreaSVGRequest.class, new ApiConfiguration.Config<>(ShowItemAreaSVGResponse.class, base + "item/area-svg"));
        map.put(ShowNonSeatEventTimeRequest.class, new ApiConfiguration.Config<>(ShowNonSeatEventTimeResponse.class, base + "item/non-seat-screenings"));
        map.put(ShowUnChooseCalendarRequest.class, new ApiConfiguration.Config<>(ShowUnChooseCalendarResponse.class, base + "item/non-seat-calendar"));
        map.put(ShowQueryItemScreenRequest.class, new ApiConfiguration.Config<>(ShowQueryItemScreenResponse.class, base + "item/screenings"));
        // The out-stock register answer is parsed into ShowRecordOutstockResponse.
        map.put(ShowRecordOutStockRequest.class, new ApiConfiguration.Config<>(ShowRecordOutstockResponse.class, base + "item/out-stock-register"));
        map.put(ShowCartAreaSeatsRequest.class, new ApiConfiguration.Config<>(ShowCartAreaSeatsResponse.class, base + "cart/area-seats"));
        map.put(ShowCartAddSeatTicketRequest.class, new ApiConfiguration.Config<>(ShowCartAddSeatTicketResponse.class, base + "cart/add-seat"));
        // Adding a ticket without a seat gets no response class of its own, so callers receive
        // only what BaseHttpResponse holds.
        map.put(ShowCartAddNoSeatTicketRequest.class, new ApiConfiguration.Config<>(BaseHttpResponse.class, base + "cart/add-no-seat"));
        // 订单与支付
        map.put(ShowConfirmationRequest.class, new ApiConfiguration.Config<>(ShowConfirmationResponse.class, base + "order/confirmation"));
        map.put(ShowOrderCreateRequest.class, new ApiConfiguration.Config<>(ShowOrderCreateResponse.class, base + "order/create"));
        map.put(ShowOrderListRequest.class, new ApiConfiguration.Config<>(ShowOrderListResponse.class, base + "order/list"));
        // The effective-order list shares ShowOrderListResponse with the full order list; only the
        // path differs.
        map.put(ShowEffectOrderListRequest.class, new ApiConfiguration.Config<>(ShowOrderListResponse.class, base + "order/effective-list"));
        map.put(ShowOrderDetailRequest.class, new ApiConfiguration.Config<>(ShowOrderDetailResponse.class, base + "order/detail"));
        // Cancel is parsed into the base response only, like the other calls whose answer needs no
        // data of its own.
        map.put(ShowOrderCancelRequest.class, new ApiConfiguration.Config<>(BaseHttpResponse.class, base + "order/cancel"));
        map.put(ShowOrderDeliveryRequest.class, new ApiConfiguration.Config<>(ShowOrderDeliveryResponse.class, base + "order/delivery"));
        // Each payment channel has its own request, response and path under "pay/".
        map.put(ShowAlipayRequest.class, new ApiConfiguration.Config<>(ShowAlipayResponse.class, base + "pay/alipay"));
        map.put(ShowWXPayRequest.class, new ApiConfiguration.Config<>(ShowWXPayResponse.class, base + "pay/wxpay"));
        map.put(ShowBonusListRequest.class, new ApiConfiguration.Config<>(ShowBonusListResponse.class, base + "bonus/list"));
        // 收货地址
        map.put(ShowDeliveryAddressListRequest.class, new ApiConfiguration.Config<>(ShowDeliveryAddressListResponse.class, base + "address/list"));
        // Adding an address returns its own response type, but updating and deleting return only
        // the base response.
        map.put(ShowAddDelievryAddressRequest.class, new ApiConfiguration.Config<>(ShowAddDeliveryAddressResponse.class, base + "address/add"));
        map.put(ShowUpdateDeliveryAddressRequest.class, new ApiConfiguration.Config<>(BaseHttpResponse.class, base + "address/update"));
        map.put(ShowDeleteDeliveryAddressRequest.class, new ApiConfiguration.Config<>(BaseHttpResponse.class, base + "address/delete"));
        // In this map, setting the default address is parsed into ShowDeliverySetDefaultResponse.
        // The older map reads the same path into the older BaseHttpResponse.
        map.put(ShowDeliverySetDefaultRequest.class, new ApiConfiguration.Config<>(ShowDeliverySetDefaultResponse.class, base + "address/set-default"));
        // 想看与看过
        map.put(ShowWishCollectRequest.class, new ApiConfiguration.Config<>(ShowWishCollectResponse.class, base + "wish/status"));
        map.put(ShowWishCollectStatusAddRequest.class, new ApiConfiguration.Config<>(BaseHttpResponse.class, base + "wish/add"));
        map.put(ShowWishCollectStatusRemoveRequest.class, new ApiConfiguration.Config<>(BaseHttpResponse.class, base + "wish/remove"));
        // The user's wish list and seen list sit under "user/" rather than "wish/".
        map.put(ShowWishRequest.class, new ApiConfiguration.Config<>(ShowWishResponse.class, base + "user/wish"));
        map.put(ShowSeenListRequest.class, new ApiConfiguration.Config<>(ShowSeenListResponse.class, base + "user/seen"));
    }

    /**
     * The same endpoints for the older request layer (net.ApiConfiguration), which sends the older
     * copies of the requests in net.show.
     */
    public static void configureApi(Map<Class<? extends UnProguardable>, com.tencent.movieticket.net.ApiConfiguration.Config<?>> map) {
        // This base comes from the older ApiConfiguration's own host constant, read when this
        // method runs, not from the host that register uses.
        String base = com.tencent.movieticket.net.ApiConfiguration.URL_BASE_HTTPS + "show/";
        // Every entry goes through old(), which builds the older Config. This map gets 34 entries
        // against the 43 that register adds.
        old(map, com.tencent.movieticket.net.show.ShowCityListRequest.class, com.tencent.movieticket.net.show.ShowCityListResponse.class, base + "city/list");
        old(map, com.tencent.movieticket.net.show.ShowHotItemsRequest.class, com.tencent.movieticket.net.show.ShowItemsResponse.class, base + "item/hot");
        old(map, com.tencent.movieticket.net.show.ShowItemsRequest.class, com.tencent.movieticket.net.show.ShowItemsResponse.class, base + "item/list");
        old(map, com.tencent.movieticket.net.show.ShowItemTypeRequest.class, com.tencent.movieticket.net.show.ShowItemTypeResponse.class, base + "item/types");
        // The paths match those in register for the same endpoints, so both layers call the same
        // URLs.
        old(map, com.tencent.movieticket.net.show.ShowItemDetailInfoRequest.class, com.tencent.movieticket.net.show.ShowItemDeatilInfoResponse.class, base + "item/detail");
        old(map, com.tencent.movieticket.net.show.ShowItemsPubOnRequest.class, com.tencent.movieticket.net.show.ShowItemsPubOnResponse.class, base + "item/pub-on");
        old(map, com.tencent.movieticket.net.show.ShowSearchItemRequest.class, com.tencent.movieticket.net.show.ShowSearchItemResponse.class, base + "search/items");
        old(map, com.tencent.movieticket.net.show.ShowSearchHotRequest.class, com.tencent.movieticket.net.show.ShowSearchHotResponse.class, base + "search/hot");
        old(map, com.tencent.movieticket.net.show.ShowItemSectionRequest.class, com.tencent.movieticket.net.show.ShowItemSectionResponse.class, base + "item/sections");
        old(map, com.tencent.movieticket.net.show.ShowNonSeatEventTimeRequest.class, com.tencent.movieticket.net.show.ShowNonSeatEventTimeResponse.class, base + "item/non-seat-screenings");
        old(map, com.tencent.movieticket.net.show.ShowRecordOutStockRequest.class, com.tencent.movieticket.net.show.ShowRecordOutstockResponse.class, base + "item/out-stock-register");
        old(map, com.tencent.movieticket.net.show.ShowCartAreaSeatsRequest.class, com.tencent.movieticket.net.show.ShowCartAreaSeatsResponse.class, base + "cart/area-seats");
        old(map, com.tencent.movieticket.net.show.ShowCartAddSeatTicketRequest.class, com.tencent.movieticket.net.show.ShowCartAddSeatTicketResponse.class, base + "cart/add-seat");
        // Here the base response is the older net.BaseHttpResponse, since old() only accepts
        // subclasses of that class.
        old(map, com.tencent.movieticket.net.show.ShowCartAddNoSeatTicketRequest.class, com.tencent.movieticket.net.BaseHttpResponse.class, base + "cart/add-no-seat");
        old(map, com.tencent.movieticket.net.show.ShowConfirmationRequest.class, com.tencent.movieticket.net.show.ShowConfirmationResponse.class, base + "order/confirmation");
        old(map, com.tencent.movieticket.net.show.ShowOrderCreateRequest.class, com.tencent.movieticket.net.show.ShowOrderCreateResponse.class, base + "order/create");
        old(map, com.tencent.movieticket.net.show.ShowOrderListRequest.class, com.tencent.movieticket.net.show.ShowOrderListResponse.class, base + "order/list");
        // As in register, the effective-order list reuses the order list's response class.
        old(map, com.tencent.movieticket.net.show.ShowEffectOrderListRequest.class, com.tencent.movieticket.net.show.ShowOrderListResponse.class, base + "order/effective-list");
        old(map, com.tencent.movieticket.net.show.ShowOrderDetailRequest.class, com.tencent.movieticket.net.show.ShowOrderDetailResponse.class, base + "order/detail");
        old(map, com.tencent.movieticket.net.show.ShowOrderCancelRequest.class, com.tencent.movieticket.net.BaseHttpResponse.class, base + "order/cancel");
        old(map, com.tencent.movieticket.net.show.ShowOrderDeliveryRequest.class, com.tencent.movieticket.net.show.ShowOrderDeliveryResponse.class, base + "order/delivery");
        // The payment entries keep the same "pay/" paths as the newer map.
        old(map, com.tencent.movieticket.net.show.ShowAlipayRequest.class, com.tencent.movieticket.net.show.ShowAlipayResponse.class, base + "pay/alipay");
        old(map, com.tencent.movieticket.net.show.ShowWXPayRequest.class, com.tencent.movieticket.net.show.ShowWXPayResponse.class, base + "pay/wxpay");
        old(map, com.tencent.movieticket.net.show.ShowBonusListRequest.class, com.tencent.movieticket.net.show.ShowBonusListResponse.class, base + "bonus/list");
        old(map, com.tencent.movieticket.net.show.ShowDeliveryAddressListRequest.class, com.tencent.movieticket.net.show.ShowDeliveryAddressListResponse.class, base + "address/list");
        old(map, com.tencent.movieticket.net.show.ShowAddDelievryAddressRequest.class, com.tencent.movieticket.net.show.ShowAddDeliveryAddressResponse.class, base + "address/add");
        old(map, com.tencent.movieticket.net.show.ShowUpdateDeliveryAddressRequest.class, com.tencent.movieticket.net.BaseHttpResponse.class, base + "address/update");
        old(map, com.tencent.movieticket.net.show.ShowDeleteDeliveryAddressRequest.class, com.tencent.movieticket.net.BaseHttpResponse.class, base + "address/delete");
        // In this layer the set-default answer is read only as the base response.
        old(map, com.tencent.movieticket.net.show.ShowDeliverySetDefaultRequest.class, com.tencent.movieticket.net.BaseHttpResponse.class, base + "address/set-default");
        old(map, com.tencent.movieticket.net.show.ShowWishCollectRequest.class, com.tencent.movieticket.net.show.ShowWishCollectResponse.class, base + "wish/status");
        old(map, com.tencent.movieticket.net.show.ShowWishCollectStatusAddRequest.class, com.tencent.movieticket.net.BaseHttpResponse.class, base + "wish/add");
        old(map, com.tencent.movieticket.net.show.ShowWishCollectStatusRemoveRequest.class, com.tencent.movieticket.net.BaseHttpResponse.class, base + "wish/remove");
        old(map, com.tencent.movieticket.net.show.ShowWishRequest.class, com.tencent.movieticket.net.show.ShowWishResponse.class, base + "user/wish");
        // The seen list is the last entry here, as it is in register.
        old(map, com.tencent.movieticket.net.show.ShowSeenListRequest.class, com.tencent.movieticket.net.show.ShowSeenListResponse.class, base + "user/seen");
    }

    /**
     * The type parameter ties the Config to the response class and bounds it by the older
     * BaseHttpResponse. A response class outside that hierarchy is rejected at compile time.
     */
    private static <T extends com.tencent.movieticket.net.BaseHttpResponse> void old(
            Map<Class<? extends UnProguardable>, com.tencent.movieticket.net.ApiConfiguration.Config<?>> map,
            Class<? extends UnProguardable> request, Class<T> response, String url) {
        // Config is built with an explicit type argument from the response class, then stored
        // under the map's wildcard value type.
        map.put(request, new com.tencent.movieticket.net.ApiConfiguration.Config<T>(response, url));
    }
}
