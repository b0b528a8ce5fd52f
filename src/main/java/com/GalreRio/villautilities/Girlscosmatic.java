/*
 * Shows a screen with a list view and puts a search box in the action bar, wired to this
 * activity's searchable configuration through the SearchManager.
 */
package com.GalreRio.villautilities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.ListView;

public class Girlscosmatic extends AppCompatActivity {
    ListView girlscosmatic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girlscosmatic);
        girlscosmatic=findViewById(R.id.girlscosmaticlist);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field expanded in the bar instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        // Both callbacks return false, which lets SearchView do its default work. On submit that
        // means firing the search intent from the searchable info; a text change triggers nothing
        // else.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }




}
