/*
 * A tap on any of the seven buttons reaches onClick, which dispatches on the view id. A typed or
 * scanned number is passed to PD as the "gtin" extra. The recent list is rebuilt from preferences
 * on every resume. A scan runs BarcodeScannerActivity for a result, and onActivityResult reads its
 * "code" extra.
 */
package com.belneza.jagrukgrahak.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.complaint.model.ProductListResponse
import app.series.RecentItemsAdapter
import com.belneza.jagrukgrahak.firebase.BarcodeScannerActivity
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.jagrukgrahak.utils.CommonUtils
import com.belneza.smartconsumer.R

/**
 * Home screen: a GTIN typed or scanned opens PD; lists the recent products and opens the other
 * screens.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        /**
         * Identifies the scanner launch. onActivityResult ignores results carrying any other code.
         */
        private const val SCAN_REQUEST_CODE = 101
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        for (id in intArrayOf(R.id.btnSearch, R.id.btnScan, R.id.btnAbout, R.id.btnContact,
                R.id.btnAttribution, R.id.btnRegister, R.id.btnShare)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // The layout manager is set once here, while the adapter is replaced on every resume.
        findViewById<RecyclerView>(R.id.rvRecent).layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // This is read on each resume, so the list shows what is stored under this key at that
        // moment. A missing object or a null rps gives an empty list.
        val recent = AppPreferences.HOLDER.getOrCreate(this)!!
            .getObject("recent_prdoducts", ProductListResponse::class.java)
        findViewById<RecyclerView>(R.id.rvRecent).adapter = RecentItemsAdapter(this, recent?.rps ?: ArrayList())
    }

    private fun openProduct(gtin: String) {
        startActivity(Intent(this, PD::class.java).putExtra("gtin", gtin))
        // This runs right after startActivity so the slide animation applies to this transition,
        // for both the typed path and the scanned path.
        overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnSearch -> {
                // The text is trimmed first, so spaces alone count as empty. Any other non-empty
                // text is sent as it is, with no check of digits or length.
                val gtin = findViewById<EditText>(R.id.etGtin).text.toString().trim()
                if (gtin.isEmpty()) {
                    findViewById<EditText>(R.id.etGtin).error = "Please enter the barcode number"
                } else {
                    openProduct(gtin)
                }
            }
            R.id.btnScan -> startActivityForResult(Intent(this, BarcodeScannerActivity::class.java), SCAN_REQUEST_CODE)
            R.id.btnAbout -> startActivity(Intent(this, AboutActivity::class.java))
            R.id.btnContact -> startActivity(Intent(this, ContactActivity::class.java))
            R.id.btnAttribution -> startActivity(Intent(this, AttributionActivity::class.java))
            R.id.btnRegister -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.btnShare -> CommonUtils.shareApp(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data may be null, and a missing "code" extra also gives null. In either case nothing
        // opens.
        val code = data?.getStringExtra("code")
        if (requestCode == SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK && code != null) {
            openProduct(code)
        }
    }
}
