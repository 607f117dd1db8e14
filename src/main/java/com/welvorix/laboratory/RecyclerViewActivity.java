/*
 * Reads every entry of assets/analysis.json into the shared static analysisList, then shows that
 * list in a RecyclerView whose adapter reads the list directly rather than a copy. Each row shows
 * the entry's Arabic and English names. A tap passes the entry's index to ListOfAnalysis through
 * its static field i, not through the Intent, and then starts that screen. The list must be filled
 * before the adapter is set, so onCreate reads the file first.
 */
package com.welvorix.laboratory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the analyses of assets/analysis.json; a tap opens the entry in ListOfAnalysis.
 */
public class RecyclerViewActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this screen and tests can edit entries in it before a row is tapped.
     * Each onCreate clears and refills it, so any such edit lasts only until the screen is created
     * again.
     */
    static List<AnalysisItem> analysisList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);
        // This runs before setAdapter, so getItemCount and onBindViewHolder see the filled list on
        // the first layout.
        readAnalysisList();

        RecyclerView recyclerView = findViewById(R.id.analysisRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row to itself; the row
                // must not already have a parent when it is returned.
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.analysis_row, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // row, and the TextViews are looked up by id at each bind.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // final so the click listener can capture it; a recycled row gets a new listener
                // on each bind, replacing the one for the entry it showed before.
                final AnalysisItem item = analysisList.get(position);
                ((TextView) holder.itemView.findViewById(R.id.rowNameArTv)).setText(item.aNameAr);
                ((TextView) holder.itemView.findViewById(R.id.rowNameEnTv)).setText(item.aNameEn);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // item.pos equals position here, because readAnalysisList sets pos to the
                        // same index the entry has in the list.
                        ListOfAnalysis.i = item.pos;
                        startActivity(new Intent(RecyclerViewActivity.this, ListOfAnalysis.class));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return analysisList.size();
            }
        });
    }

    /**
     * Fills analysisList from the data file; each entry's keys are AnalysisItem's field names.
     */
    private void readAnalysisList() {
        // Cleared first because the list is static; without this, a second visit would append
        // every entry again and double the rows.
        analysisList.clear();
        try (InputStream in = getAssets().open("analysis.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token, and the JSON array is parsed from that single string.
            JSONArray entries = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int index = 0; index < entries.length(); index++) {
                JSONObject entry = entries.getJSONObject(index);
                AnalysisItem item = new AnalysisItem();
                // getString throws JSONException when a key is absent, so each entry must carry
                // all nineteen keys read below, or the whole read fails.
                item.aId = entry.getString("aId");
                item.aNameAr = entry.getString("aNameAr");
                item.aNameEn = entry.getString("aNameEn");
                item.aSample = entry.getString("aSample");
                item.mCat = entry.getString("mCat");
                item.aCat = entry.getString("aCat");
                item.aImage = entry.getString("aImage");
                item.aWhy = entry.getString("aWhy");
                item.aUnit = entry.getString("aUnit");
                item.chMin = entry.getString("chMin");
                item.chMax = entry.getString("chMax");
                item.feMin = entry.getString("feMin");
                item.feMax = entry.getString("feMax");
                item.aMin = entry.getString("aMin");
                item.aMax = entry.getString("aMax");
                item.ifHigh = entry.getString("ifHigh");
                item.ifLow = entry.getString("ifLow");
                item.whyHigh = entry.getString("whyHigh");
                item.whyLow = entry.getString("whyLow");
                // pos is the entry's index in the file, which is also its index in analysisList.
                item.pos = index;
                analysisList.add(item);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed file becomes an unchecked exception, so onCreate fails
            // instead of showing an empty or partial list.
            throw new IllegalStateException("analysis.json can't be read", e);
        }
    }
}
