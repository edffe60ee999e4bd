/*
 * setAccountModel has to run before the view is built, because onCreateView, the pager pages and
 * the new-mail button all read account_model after that point. onCreateView shows the account's
 * address and links a two-page ViewPager to the tab strip. onViewCreated wires the floating
 * button. The account goes to SentFragment's constructor and, as a one-item list, to
 * NewMailFragment.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.MailAccountModel;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Mail of the account chosen in MailListFragment, in two tabs: the inbox and the sent mail. The
 * button opens a new mail from that account.
 */
public class DivvyMailTabFragment extends Fragment {

    private MailAccountModel account_model;

    public DivvyMailTabFragment() {
    }

    /**
     * Stores the reference as given. A null or unset account leaves the address line blank, builds
     * SentFragment with null and opens the new mail with an empty account list.
     */
    public void setAccountModel(MailAccountModel account_model) {
        this.account_model = account_model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.divvy_mail_tab_fragment, container, false);

        TextView account_tv = (TextView) layout.findViewById(R.id.account_tv);
        if (account_model != null) {
            account_tv.setText(account_model.getMailAdresi());
        }

        ViewPager view_pager = (ViewPager) layout.findViewById(R.id.mail_view_pager);
        // Uses the child fragment manager, so the tab pages belong to this fragment and are
        // removed together with it.
        view_pager.setAdapter(new MailTabsAdapter(getChildFragmentManager()));

        TabLayout tab_layout = (TabLayout) layout.findViewById(R.id.mail_tab_layout);
        // setupWithViewPager creates one tab per page and takes the tab titles from getPageTitle.
        tab_layout.setupWithViewPager(view_pager);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The account list is no longer the root, so back returns to it instead of leaving the app.
        MailListFragment.root_mail_fragment = false;

        FloatingActionButton new_mail_fab = (FloatingActionButton) view.findViewById(R.id.divvy_mail_new_mail);
        new_mail_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh list for each tap, holding this one account when one is set, so
                // NewMailFragment offers only this sender.
                List<MailAccountModel> accounts = new ArrayList<>();
                if (account_model != null) {
                    accounts.add(account_model);
                }

                // Replaces the activity's content_frame, so the new mail covers this whole screen.
                // The back stack entry brings the tabs back when back is pressed.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new NewMailFragment(accounts));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Page 0 is the inbox and page 1 the sent mail of the account.
     */
    private class MailTabsAdapter extends FragmentPagerAdapter {

        MailTabsAdapter(FragmentManager fm) {
            // Only the page on screen is moved to the resumed state; the other tab's fragment is
            // held at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when a page is first needed and keeps the
            // fragment after that, so these constructors run once per page while the adapter
            // lives. Only the sent page receives the account.
            return position == 0 ? new InboxFragment() : new SentFragment(account_model);
        }

        @Override
        public int getCount() {
            // Must match the two positions handled by getItem and getPageTitle; any position other
            // than 0 is treated as the sent page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Gelen Kutusu" : "Gönderilenler";
        }
    }
}
