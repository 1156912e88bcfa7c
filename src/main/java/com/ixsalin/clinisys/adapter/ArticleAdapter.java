package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.ixsalin.clinisys.model.Vtraitement;

import java.util.ArrayList;

/**
 * The articles the server found, as "designation | stock". The server did the search, so the
 * filter keeps the list as it is and positions stay those of the list given.
 */
public class ArticleAdapter extends ArrayAdapter<Vtraitement> {

	public ArticleAdapter(Activity activity, int resource, ArrayList<Vtraitement> articles) {
		super(activity, resource, articles);
	}

	@Override
	public Filter getFilter() {
		return new FiltreServeur(this);
	}

	static class FiltreServeur extends Filter {

		ArrayAdapter<?> adapter;

		FiltreServeur(ArrayAdapter<?> adapter) {
			this.adapter = adapter;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			results.count = adapter.getCount();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			adapter.notifyDataSetChanged();
		}
	}
}
