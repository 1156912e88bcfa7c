/*
 * Base RecyclerView adapter for exam search results, one CheckBox per exam. Subclasses supply the
 * code and label, the checked-state lookup and the two request lists. A binding ticks the box when
 * findByCode reports the exam as requested. A change first removes the exam's code from each list
 * and re-adds the exam if ticked, so each list holds it at most once.
 */
package com.ixsalin.clinisys.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixsalin.clinisys.dmi.R;

import java.util.ArrayList;

/**
 * The exams found by a search screen, one tick each. A tick puts the exam in the screen's
 * demandes and in the add fragment's; an untick takes it out of both.
 */
public abstract class ExamAdapter<T> extends RecyclerView.Adapter<ExamAdapter.ExamViewHolder> {

	ArrayList<T> exams;

	ExamAdapter(ArrayList<T> exams) {
		this.exams = exams;
	}

	abstract String getCode(T exam);

	abstract String getDesignation(T exam);

	abstract boolean findByCode(String code);

	/** The screen's list, then the fragment's. */
	abstract ArrayList<T>[] getDemandes();

	@Override
	public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ExamViewHolder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_exam, parent, false));
	}

	@Override
	public void onBindViewHolder(ExamViewHolder holder, int position) {
		final T exam = exams.get(position);
		// The old listener is removed first. Otherwise setChecked on a recycled holder would fire
		// the previous exam's listener and edit the request lists.
		holder.chkExam.setOnCheckedChangeListener(null);
		holder.chkExam.setText(getDesignation(exam));
		holder.chkExam.setChecked(findByCode(getCode(exam)));
		holder.chkExam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The same removal and re-add is applied to both lists, so they stay in step.
				for (ArrayList<T> demandes : getDemandes()) {
					retirer(demandes, getCode(exam));
					if (isChecked) {
						demandes.add(exam);
					}
				}
			}
		});
	}

	void retirer(ArrayList<T> demandes, String code) {
		// Iterates backwards so a removal does not shift the next entry past the index. Going
		// forwards over [A, A], removing index 0 moves the second A to 0 and i = 1 would miss it.
		for (int i = demandes.size() - 1; i >= 0; i--) {
			// Codes compare case-insensitively, so "ab1" removes an entry coded "AB1".
			if (getCode(demandes.get(i)).equalsIgnoreCase(code)) {
				demandes.remove(i);
			}
		}
	}

	@Override
	public int getItemCount() {
		return exams.size();
	}

	public static class ExamViewHolder extends RecyclerView.ViewHolder {

		CheckBox chkExam;

		ExamViewHolder(CheckBox chkExam) {
			super(chkExam);
			this.chkExam = chkExam;
		}
	}
}
