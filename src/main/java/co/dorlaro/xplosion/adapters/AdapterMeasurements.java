/*
 * Lists MeasurementDetails in a RecyclerView, with one row per measurement showing its type label
 * and its max, min and average values. setItems swaps in the caller's list by reference and
 * redraws every row. Each MeasurementHolder turns the numeric type into a label and formats the
 * three values itself when it is bound.
 */
package co.dorlaro.xplosion.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.MeasurementDetails;

import java.util.ArrayList;
import java.util.List;

public class AdapterMeasurements extends RecyclerView.Adapter<AdapterMeasurements.MeasurementHolder> {

    /**
     * Can be null after the second constructor or setItems(null), in which case getItemCount
     * reports no rows.
     */
    private List<MeasurementDetails> mMeasurementsList;

    public AdapterMeasurements() {
        this.mMeasurementsList = new ArrayList<>();
    }

    public AdapterMeasurements(List<MeasurementDetails> mMeasurementsList) {
        this.mMeasurementsList = mMeasurementsList;
    }


    @Override
    public MeasurementHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_measurement, parent, false);
        return new MeasurementHolder(view);
    }

    @Override
    public void onBindViewHolder(MeasurementHolder holder, int position) {
        holder.bindMeasurementHolder(mMeasurementsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mMeasurementsList == null ? 0 : mMeasurementsList.size();
    }

    public void setItems(List<MeasurementDetails> measurements) {
        // No copy is made, so later edits to the caller's list reach the screen only after another
        // notify call.
        mMeasurementsList = measurements;
        notifyDataSetChanged();
    }

    class MeasurementHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.type_name)
        TextView typeName;

        @BindView(R.id.max_value)
        TextView maxValue;

        @BindView(R.id.min_value)
        TextView minValue;

        @BindView(R.id.avg_value)
        TextView avgValue;

        public MeasurementHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindMeasurementHolder(MeasurementDetails measurement) {

            // 1 is bat, 2 is hip and 3 is shoulder. Any other type leaves typeName with whatever
            // text the layout or an earlier bind gave it, because holders are reused.
            switch (measurement.getType()) {
                case 1:
                    typeName.setText(itemView.getResources().getString(R.string.row_player_bat_text));
                    break;
                case 2:
                    typeName.setText(itemView.getResources().getString(R.string.row_player_hip_text));
                    break;
                case 3:
                    typeName.setText(itemView.getResources().getString(R.string.row_player_shoulder_text));
                    break;
            }

            // A width of 4 never adds padding, since three decimals already take at least five
            // characters: 1.5 becomes 1.500.
            maxValue.setText(String.format("%4.3f", measurement.getMaxValue()));
            minValue.setText(String.format("%4.3f", measurement.getMinValue()));
            avgValue.setText(String.format("%4.3f", measurement.getAvgValue()));
        }
    }
}
