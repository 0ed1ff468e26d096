package co.garvitia.checko.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryAdapter;

import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;

import java.util.ArrayList;

import listeners.HistoryHost;

/**
 * The scan history screen that the scanner's history button opens: the rows of the history table,
 * each opening its result screen again.
 */
public class HistoryActivity extends AppCompatActivity implements HistoryHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        RecyclerView list = findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HistoryAdapter(this,
                new ArrayList<>(HistoryDB.getInstance(getApplicationContext()).historyDao().getAll()), this));
    }
}
