/*
 * Lists the latest stored cipher record for the generated cipher and for each recent contact.
 * initView binds the views, and initData builds the first list and adapter in setupList.
 * refreshData rebuilds the list through loadCiphers and switches between the list and the empty
 * layout. loadCiphers posts a CipherListRefresher with the new list to the UI thread. The two
 * header buttons open CheckBDCipherActivity and GenerateBDCipherActivity.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mimevel.R;
import com.mimevel.adapter.BdCipherListAdapter;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.entity.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class BDCipherActivity extends BaseActivity implements View.OnClickListener {
    public static BDCipherActivity instance = null;
    private ListView cipherList;
    /**
     * refreshData replaces this with a new list on every refresh.
     */
    List<BdCipherInfo> cipherInfos;
    BdCipherListAdapter adapter;
    private LinearLayout emptyLayout;

    /**
     * Fills the given list in a fixed order: the generated cipher entry first, then one entry per
     * recent contact in findAll order. Contacts with no stored cipher are skipped, so a generated
     * entry plus three recent contacts, of whom one has a cipher, gives two items.
     */
    private void loadCiphers(List<BdCipherInfo> cipherInfos) {
        // The fixed label is used as the lookup number for the generated cipher, so it is queried
        // the same way as a contact's phone.
        BdCipherInfo generatedCipherInfo = BdCipherInfoDao.getInstance().findLatestByNumber(
                "生成的北斗暗号");

        if (generatedCipherInfo != null) {
            cipherInfos.add(generatedCipherInfo);
        }

        List<RecentContact> contacts = RecentContactDao.getInstance().findAll();
        if ((contacts != null) && (contacts.size() > 0)) {
            for (RecentContact contact : contacts) {
                String number = contact.getPhone();
                BdCipherInfo bdInfo = BdCipherInfoDao.getInstance().findLatestByNumber(number);
                if (bdInfo != null) {
                    cipherInfos.add(bdInfo);
                }
            }
        }

        // The filled list goes to CipherListRefresher, which runs on the UI thread.
        getActivity().runOnUiThread(new CipherListRefresher(this, cipherInfos));
    }

    /**
     * Only the search and generate buttons get click handlers here; setupList attaches the list's
     * item listeners.
     */
    private void bindViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.qz_dong_id_without_bd_cipher_ll);
        cipherList = (ListView) findViewById(R.id.qz_dong_id_bd_cipher_lv);
        findViewById(R.id.qz_dong_iv_bd_cipher_search_rl).setOnClickListener(this);
        findViewById(R.id.qz_dong_iv_bd_cipher_generate_rl).setOnClickListener(this);
    }

    /**
     * Builds the first list and the adapter. Needs cipherList, which bindViews sets in
     * initView.
     */
    private void setupList() {
        cipherInfos = new ArrayList<BdCipherInfo>();
        BdCipherInfo generatedCipherInfo = BdCipherInfoDao.getInstance().findLatestByNumber(
                "生成的北斗暗号");

        if (generatedCipherInfo != null) {
            cipherInfos.add(generatedCipherInfo);
        }

        // Collects in the same order as loadCiphers, so the first display and later refreshes list
        // items the same way.
        List<RecentContact> contacts = RecentContactDao.getInstance().findAll();
        if ((contacts != null) && (contacts.size() > 0)) {
            for (RecentContact contact : contacts) {
                String number = contact.getPhone();
                BdCipherInfo bdInfo = BdCipherInfoDao.getInstance().findLatestByNumber(number);
                if (bdInfo != null) {
                    cipherInfos.add(bdInfo);
                }
            }
        }

        // imageLoader is inherited from BaseActivity. The adapter is built over this first list,
        // while refreshes hand their new lists to CipherListRefresher.
        adapter = new BdCipherListAdapter(getActivity(), cipherInfos, imageLoader);
        cipherList.setAdapter(adapter);
        cipherList.setOnItemClickListener(new CipherItemClickListener(this));
        cipherList.setOnItemLongClickListener(new CipherItemLongClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bdcipher_view;
    }

    @Override
    protected void initView() {
        instance = this;
        bindViews();
    }

    @Override
    protected void initData() {
        setupList();
    }

    @Override
    protected void refreshData() {
        // A fresh list is used on each refresh, kept in cipherInfos for the click listener. The
        // empty view and the list swap visibility depending on whether anything was found.
        cipherInfos = new ArrayList<BdCipherInfo>();
        loadCiphers(cipherInfos);

        // The size is read after loadCiphers returns, so the visibility matches the list that was
        // just built.
        if (cipherInfos.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            cipherList.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            cipherList.setVisibility(View.GONE);
        }
    }

    /**
     * Each button starts its screen with startActivity and expects no result back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_iv_bd_cipher_search_rl:
                Intent searchIntent = new Intent(BDCipherActivity.this, CheckBDCipherActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.qz_dong_iv_bd_cipher_generate_rl:
                Intent generateIntent = new Intent(BDCipherActivity.this,
                        GenerateBDCipherActivity.class);
                startActivity(generateIntent);
                break;
            default:
                break;
        }
    }
}
