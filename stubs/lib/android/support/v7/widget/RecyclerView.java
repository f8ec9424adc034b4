/* Stand-in for the support library's RecyclerView: a LinearLayout holding one item view per
 * adapter item, in the layout manager's orientation. The adapter is called under two forms:
 * a_2 (a(ViewGroup) creates a holder t, a(t, int) binds it, a() counts) and Adapter (the same with
 * onBindViewHolder and getItemCount); both tell the view of changes through their field a. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private a_2 adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        bindAll();
    }

    void bindAll() {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            t holder = adapter.a(this);
            adapter.a(holder, position);
            addView(holder.itemView);
        }
    }

    public static class t {
        public final View itemView;

        public t(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class ViewHolder extends t {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class a_2 {
        public final b a = new b();

        public abstract t a(ViewGroup parent);

        public abstract void a(t holder, int position);

        public abstract int a();
    }

    public abstract static class Adapter<VH extends ViewHolder> extends a_2 {
        @SuppressWarnings("unchecked")
        @Override
        public final void a(t holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        @Override
        public final int a() {
            return getItemCount();
        }

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    /** The adapter's change notices: all changed, one item removed, a range changed. */
    public static class b {
        RecyclerView view;

        public void a() {
            if (view != null) {
                view.bindAll();
            }
        }

        public void a(int removedPosition) {
            a();
        }

        public void a(int positionStart, int itemCount) {
            a();
        }
    }
}
