package com.tencent.movieticket.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.show.fragment.ShowTypeFragment;
import com.tencent.movieticket.show.net.ShowItemTypeRequest;
import com.tencent.movieticket.show.net.ShowItemTypeResponse;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import java.util.ArrayList;

/**
 * Show list by category: hosts ShowTypeFragment, with one tab per show type. It opens at a given
 * position of a type list, or at the type with a given id (a link); for an id it first loads the
 * types to find the position.
 */
public class ShowTypeActivity extends BaseFragmentActivity {

    // The argument keys that ShowTypeFragment reads.
    private static final String ARG_INDEX = "SHOW_INDEX_POSITION";
    private static final String ARG_TYPES = "SHOW_TYPES";
    private static final String EXTRA_TYPE_ID = "show_type_id";

    private int containerId;

    public static void start(Context context, int position, ArrayList<ShowItemTypeResponse.ItemType> itemTypes) {
        Intent intent = new Intent(context, ShowTypeActivity.class);
        intent.putExtra(ARG_INDEX, position);
        intent.putExtra(ARG_TYPES, itemTypes);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    public static void start(Context context, String typeId) {
        Intent intent = new Intent(context, ShowTypeActivity.class);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    public static void launch(Context context, String typeId) {
        start(context, typeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment with its saved state.
            return;
        }
        String typeId = getIntent().getStringExtra(EXTRA_TYPE_ID);
        if (TextUtils.isEmpty(typeId)) {
            showTypes(getIntent().getIntExtra(ARG_INDEX, 0),
                    (ArrayList<ShowItemTypeResponse.ItemType>) getIntent().getSerializableExtra(ARG_TYPES));
        } else {
            loadTypesFor(typeId);
        }
    }

    // Looks the id up among the server's types; without them the fragment loads the types itself.
    private void loadTypesFor(final String typeId) {
        ApiManager.getInstance().getAsync(new ShowItemTypeRequest("0", ""),
                new ApiManager.ApiListener<ShowItemTypeRequest, ShowItemTypeResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, ShowItemTypeRequest request,
                                              ShowItemTypeResponse response) {
                        if (isFinishing()) {
                            return false;
                        }
                        if (status.isSucceed() && response != null && response.isValid()) {
                            ArrayList<ShowItemTypeResponse.ItemType> types = new ArrayList<ShowItemTypeResponse.ItemType>(response.data.itemTypes);
                            int position = -1;
                            for (int i = 0; i < types.size(); i++) {
                                if (TextUtils.equals(typeId, types.get(i).id)) {
                                    position = i;
                                    break;
                                }
                            }
                            showTypes(position, types);
                        } else {
                            showTypes(-1, null);
                        }
                        return false;
                    }
                });
    }

    /**
     * position indexes itemTypes; the fragment puts an "all" tab first, and -1 opens on it.
     */
    private void showTypes(int position, ArrayList<ShowItemTypeResponse.ItemType> itemTypes) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, position);
        args.putSerializable(ARG_TYPES, itemTypes);
        ShowTypeFragment fragment = new ShowTypeFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
