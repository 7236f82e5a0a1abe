/*
 * Builds a screen for choosing one business entity. The picker only gathers a title, ids, a
 * request code and a cancel flag, and createFragment copies them into the fragment's arguments, so
 * later setter calls do not reach a fragment already made. The fragment looks up each id among the
 * entities kept at login and lists the matches. On a tap it posts a BusinessEntitySelectEvent on
 * the default EventBus, then gives its place to next or removes itself.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.adapter.BeSearchAdapter;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.model.BeSearchBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user choose one of the given business entities. The choice is posted as a
 * BusinessEntitySelectEvent with the request code.
 */
public class BusinessEntityPicker {
    private final String title;
    private final List<Long> beIds;
    private int requestCode;
    private boolean cancelable = true;

    public BusinessEntityPicker(String title, List<Long> beIds) {
        this.title = title;
        // A null list counts as empty, so the picker shows no rows instead of failing in
        // createFragment.
        this.beIds = beIds != null ? beIds : new ArrayList<>();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * A picker that may not be cancelled ignores the back key.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * The picker's screen. After the choice it gives its place to next, or closes when next is
     * null.
     */
    public ModuleFragment createFragment(@Nullable ModuleFragment next) {
        PickerFragment fragment = new PickerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // A Bundle holds a primitive long[], so the ids are unboxed; a null element would throw
        // here.
        long[] ids = new long[beIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = beIds.get(i);
        }
        args.putLongArray("beIds", ids);
        args.putInt("requestCode", requestCode);
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        // next is kept in a field, not in the arguments; a fragment rebuilt from its arguments
        // alone has next null and closes after the choice.
        fragment.next = next;
        return fragment;
    }

    public static class PickerFragment extends ModuleFragment {
        public ModuleFragment next;
        /**
         * Filled in step with the adapter's rows, and only for ids that resolve, so a tapped
         * position names the same entity in both lists.
         */
        public final List<BusinessEntity> entities = new ArrayList<>();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.m18erptrdg_fragment_be_picker, container, false);
            Bundle args = requireArguments();
            ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("title"));
            List<BeSearchBean> rows = new ArrayList<>();
            // Ids with no match in the login data are skipped, so the list can be shorter than
            // beIds, or empty.
            for (long id : args.getLongArray("beIds")) {
                BeSearchBean row = BusinessEntityHelper.getBeSearchBean(id);
                if (row != null) {
                    entities.add(new BusinessEntity(row.getId(), row.getCode(), row.getDesc()));
                    rows.add(row);
                }
            }
            BeSearchAdapter adapter = new BeSearchAdapter(rows);
            adapter.setOnItemClickListener((a, row, position) -> onEntityChosen(entities.get(position)));
            RecyclerView recyclerView = view.findViewById(R.id.rv_business_entity);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setAdapter(adapter);
            // An enabled callback that does nothing swallows the back press; since it is tied to
            // the view's lifecycle, it goes away with the view.
            if (!args.getBoolean("cancelable")) {
                requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                    }
                });
            }
            return view;
        }

        private void onEntityChosen(BusinessEntity entity) {
            EventBus.getDefault().post(new BusinessEntitySelectEvent(requireArguments().getInt("requestCode"), entity));
            if (next != null) {
                ((M18Activity) requireActivity()).replaceFragment(next);
            } else {
                removeFragment();
            }
        }
    }
}
