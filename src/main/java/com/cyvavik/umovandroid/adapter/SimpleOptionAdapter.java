package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.SimpleOptionModel;

import java.util.List;

/**
 * Opcoes (icone, descricao, detalhes) de um dialogo; tocar numa opcao fecha o dialogo e executa a
 * acao da opcao.
 */
public class SimpleOptionAdapter extends RecyclerView.Adapter<SimpleOptionAdapter.SimpleOptionViewHolder> {

	private Activity activity;
	private List<SimpleOptionModel> options;
	private Dialog dialog;

	public SimpleOptionAdapter(Activity activity, List<SimpleOptionModel> options) {
		this.activity = activity;
		this.options = options;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getItemCount() {
		return options.size();
	}

	@Override
	public SimpleOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.simple_option_item, parent, false);
		return new SimpleOptionViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SimpleOptionViewHolder holder, int position) {
		final SimpleOptionModel option = options.get(position);

		// A zero resource id means the option has no icon. The view is hidden so that a recycled
		// row does not keep the previous option's image.
		if (option.getResourceImageId() != 0) {
			holder.icon.setImageResource(option.getResourceImageId());
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.description.setText(option.getDescription());
		holder.details.setText(option.getDetails());
		// A null or empty details text takes no space in the row.
		holder.details.setVisibility(TextUtils.isEmpty(option.getDetails()) ? View.GONE : View.VISIBLE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays null until setDialog is called; the tap then only runs the
				// action. When it is set, it closes before the action runs.
				if (dialog != null) {
					dialog.dismiss();
				}
				LinkedAction action = option.getAction();
				if (action != null) {
					// The option decides whether its action runs directly on the click thread or
					// goes through execute.
					if (option.isExecuteActionOnCurrentThread()) {
						action.executeOnCurrentThread();
					} else {
						action.execute();
					}
				}
			}
		});
	}

	static class SimpleOptionViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView description;
		final TextView details;

		SimpleOptionViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.simpleOptionIcon);
			description = (TextView) itemView.findViewById(R.id.simpleOptionDescription);
			details = (TextView) itemView.findViewById(R.id.simpleOptionDetails);
		}
	}
}
