/*
 * Home tab that routes the user from a search button, a Next button and four service tiles. Next
 * swaps FragmentMainServce into the hosting activity's main_container, and search opens the search
 * view held by MainActivity. Each tile launches a detail screen with a fixed service id and its
 * English and Arabic titles as intent extras. No data is loaded here; every action goes through
 * onClick, which tells the views apart by id.
 */
package com.js.najeekcustomer.views.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.FragmentHomeBinding;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.equipment.EquipmentActivity;
import com.js.najeekcustomer.views.main.FragmentMainServce;
import com.js.najeekcustomer.views.main.MainActivity;
import com.js.najeekcustomer.views.main.SubServiceActivity;

public class FragmentHome extends Fragment implements View.OnClickListener {
    private SP_Main sp_main;
    private FragmentHomeBinding binding;
    /**
     * Holds the last fragment made by the Next button; onClick creates a new one on each tap.
     */
    private Fragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // DataBindingUtil.inflate returns the binding, and its root is the view handed back to the
        // fragment manager.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        View view = binding.getRoot();
        initialize(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initialize(View view) {
        sp_main = SP_Main.getInstance(getActivity());

        binding.btnSearch.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);

        // click listener
        binding.serviceOne.setOnClickListener(this);
        binding.serviceTwo.setOnClickListener(this);
        binding.serviceThree.setOnClickListener(this);
        binding.serviceFour.setOnClickListener(this);
    }

    /**
     * Replaces whatever occupies main_container in the host activity without adding the
     * transaction to the back stack. It returns false and does nothing for a null fragment.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, fragment)
                    .commit();

            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            fragment = new FragmentMainServce();
            loadFragment(fragment);

        } else if (v.getId() == R.id.btnSearch) {
            ((MainActivity)getActivity()).searchView.showSearch();
        } else if (v.getId() == R.id.serviceOne){
            // The first three tiles open SubServiceActivity with ids "35", "38" and "40", each
            // passed as a string with its English and Arabic title.
            Intent intent1=new Intent(getContext(), SubServiceActivity.class);
            intent1.putExtra("id", "35");
            intent1.putExtra("title", "Medical Home Care Services");
            intent1.putExtra("arabic_title", "خدمات الرعاية الطبية المنزلية");
            startActivity(intent1);
        } else if (v.getId() == R.id.serviceTwo){
            Intent intent2=new Intent(getContext(), SubServiceActivity.class);
            intent2.putExtra("id", "38");
            intent2.putExtra("title", "Facial, Hair, and Body Care Services");
            intent2.putExtra("arabic_title", "خدمات العناية بالوجه والشعر والجسم");
            startActivity(intent2);
        } else if(v.getId()==R.id.serviceThree){
            Intent intent3=new Intent(getContext(), SubServiceActivity.class);
            intent3.putExtra("id", "40");
            intent3.putExtra("title", "Therapeutic Massage Services");
            intent3.putExtra("arabic_title", "خدمة المساج والتدليك العلاجي");
            startActivity(intent3);
        } else if(v.getId()==R.id.serviceFour){
            // The fourth tile uses the same id, title and arabic_title keys with id "39" but opens
            // EquipmentActivity instead of SubServiceActivity.
            Intent intent4=new Intent(getContext(), EquipmentActivity.class);
            intent4.putExtra("id", "39");
            intent4.putExtra("title", "Home medical equipment service");
            intent4.putExtra("arabic_title", "خدمة المعدات والأجهزة الطبية");
            startActivity(intent4);
        }

    }
}
