/*
 * Edits one stored hot-option condition and writes it back. onCreate splits the comma-separated
 * line from TradePrefs into the fields and shows them. A dialog of underlying names passes the
 * tapped index to HotOptionSelectListener, a dialog of ratio labels passes it to
 * HotOptionPickListener, and the radio group sets hotType directly. onPause reads the two limit
 * boxes and rebuilds the line in the same field order through saveCondition.
 */
package com.galrero.mhdcx.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.tools.NumberUtil;
import com.glzq.mhdcx.R;

import java.util.ArrayList;

/**
 * Edits the hot-option condition: underlying, volume ratio, hot type (0 call, 1 put) and price limits.
 * Each change is stored as "code,market,name,hotType,ratio,lowerLimit,upperLimit".
 */
public class CorrectHotOptionActivity extends BaseActivity {
    /**
     * Static, so one list is shared by every instance; getRatioList builds it on first use and
     * keeps it as strings, which are parsed only when labels are drawn.
     */
    private static ArrayList ratioList;

    public String contractCode;
    public String contractName;
    public short contractMarket;
    public int hotType;
    public float ratio;
    public float lowerLimit;
    public float upperLimit;
    public TextView nameText;
    public TextView ratioText;
    private EditText lowerText;
    private EditText upperText;
    private ArrayList contractList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves nameText null, which is how onPause knows no condition was loaded
        // and skips saving.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.correct_hot_option_activity);
        nameText = (TextView) findViewById(R.id.correct_hot_name);
        ratioText = (TextView) findViewById(R.id.correct_hot_ratio);
        lowerText = (EditText) findViewById(R.id.correct_hot_lower);
        upperText = (EditText) findViewById(R.id.correct_hot_upper);
        // The underlyings list is kept for the activity's life; the name dialog is built from it
        // in order, so a dialog index is a position in this list.
        contractList = new ArrayList(new QuoteRepository(this).getNamedCodes());

        // The line must hold at least seven fields. String.split drops trailing empty strings, so
        // an empty last field also shortens the array and the reads below throw.
        String[] condition = TradePrefs.getInstance().getHotOptionCondition().split(",");
        contractCode = condition[0];
        contractMarket = (short) NumberUtil.toInt(condition[1]);
        contractName = condition[2];
        hotType = NumberUtil.toInt(condition[3]);
        ratio = NumberUtil.parseFloat(condition[4]);
        lowerLimit = NumberUtil.parseFloat(condition[5]);
        upperLimit = NumberUtil.parseFloat(condition[6]);
        nameText.setText(contractName);
        // The fraction is shown as a whole percent, truncated: a ratio of 0.2 gives (int) 20.0 =
        // 20, shown as "20%".
        ratioText.setText((int) (100F * ratio) + "%");
        lowerText.setText(String.valueOf(lowerLimit));
        upperText.setText(String.valueOf(upperLimit));

        RadioGroup typeGroup = (RadioGroup) findViewById(R.id.correct_hot_type);
        // Any stored type other than 1 checks the call button, but hotType keeps its stored value
        // until the user changes the selection.
        typeGroup.check(hotType == 1 ? R.id.correct_hot_put : R.id.correct_hot_call);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only put maps to 1; any other checked id gives 0.
                hotType = checkedId == R.id.correct_hot_put ? 1 : 0;
            }
        });

        final HotOptionSelectListener selectListener = new HotOptionSelectListener(this);
        nameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Names are rebuilt on every tap from contractList, so dialog rows stay in the
                // list's current order.
                String[] names = new String[contractList.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = ((ContractInfo) contractList.get(i)).name;
                }
                new AlertDialog.Builder(CorrectHotOptionActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectListener.onSelected(which);
                    }
                }).show();
            }
        });
        final HotOptionPickListener pickListener = new HotOptionPickListener(this);
        ratioText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Labels come from getRatioList in its fixed order, so the index passed to the
                // pick listener is a position in that list.
                String[] labels = new String[getRatioList().size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = (int) (100F * NumberUtil.parseFloat((String) getRatioList().get(i))) + "%";
                }
                new AlertDialog.Builder(CorrectHotOptionActivity.this).setItems(labels, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pickListener.onItemSelected(which);
                    }
                }).show();
            }
        });
        // Finishing leads to onPause, which saves the condition.
        findViewById(R.id.correct_hot_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The hot type and limits are stored when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Guards the early return in onCreate, when the views were never found and the fields
        // never read.
        if (nameText == null) {
            return;
        }
        lowerLimit = NumberUtil.parseFloat(lowerText.getText().toString());
        upperLimit = NumberUtil.parseFloat(upperText.getText().toString());
        // The field order must match the positional parse in onCreate, and no field may contain a
        // comma, because the next read splits on commas.
        saveCondition(contractCode + "," + contractMarket + "," + contractName + "," + hotType + "," + ratio + "," + lowerLimit + "," + upperLimit);
    }

    /**
     * Lets the selection listener reach the same list the dialog was built from.
     */
    public ArrayList getContractList() {
        return contractList;
    }

    /**
     * The volume ratios to pick from, as fractions.
     */
    public static ArrayList getRatioList() {
        // The list is built once; later calls return the same instance.
        if (ratioList == null) {
            ratioList = new ArrayList();
            String[] ratios = {"0.01", "0.02", "0.05", "0.1", "0.2", "0.3"};
            for (int i = 0; i < ratios.length; i++) {
                ratioList.add(ratios[i]);
            }
        }
        return ratioList;
    }

    /**
     * Stores the condition line built by the pick threads or by onPause.
     */
    public void saveCondition(String line) {
        // This is the only write of the condition in this class; it runs on every onPause.
        TradePrefs.getInstance().setHotOptionCondition(line);
    }
}
