/*
 * Binds a list of tasks as one collapsible section of a sectioned RecyclerView: a header row with
 * the title and an arrow, and one card per task while expanded. getContentItemsTotal decides how
 * many cards exist, and it reads the shared ExpandOrCollapseAllTasksModel while that model's menu
 * flag is set. A header click clears that flag, toggles this section's expanded field and asks the
 * adapter to rebind. Each card bind fills the four detail slots, loads the task image and sets the
 * status. It also wires the row, web view, chat and WhatsApp taps, which go through selectedTask
 * or ActionOpenChat.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionOpenChat;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.larepublica.FooterViewHolder;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ExpandableVerticalTaskSection extends
        ExpandableTaskSection {

    /**
     * The Layout.
     */
    private final int layout;


    /**
     * Instantiates a new expandable vertical task section.
     *
     * @param title   the title
     * @param context the context
     * @param layout  the layout
     */
    public ExpandableVerticalTaskSection(String title, Activity context, ActivityType tipoAtividade,
                                         String campoSecaoTarefa,
                                         List<Task> list, int layout, io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter sectionAdapter,
                                         boolean mostrarInformacoesLocalTarefaEAcoesPadroes,
                                         String campoExibicaoTarefa1,
                                         String campoExibicaoTarefa2,
                                         String campoExibicaoTarefa3,
                                         String campoExibicaoTarefa4) {
        // The section header always uses fragment_task_section_header; only the item layout varies
        // with the caller.
        super(title, context, R.layout.fragment_task_section_header, layout, campoSecaoTarefa, sectionAdapter);
        this.setTasks(list);

        this.layout = layout;
        // This flag and the four display-field names are stored in superclass fields; this class
        // never reads them directly.
        this.showHeaderDataLocationAndTask = mostrarInformacoesLocalTarefaEAcoesPadroes;

        this.taskExhibitionField1 = campoExibicaoTarefa1;
        this.taskExhibitionField2 = campoExibicaoTarefa2;
        this.taskExhibitionField3 = campoExibicaoTarefa3;
        this.taskExhibitionField4 = campoExibicaoTarefa4;

        super.setActivityType(tipoAtividade);
    }

    private void inflateImageViewWhenBannerLayout(final ExpandableVerticalTaskCardViewHolder item, final Task task,
                                                  final ImageLoaderListener imageLoaderListener) {
        // On extra-large screens the banner image is forced to 200dp tall, converted to pixels
        // with the display density; at density 2.0 that is 400 px. On other screens the height is
        // not touched here.
        if (UMovUtils.isXLargeScreen(this.activity)) {
            int alturaPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());
            item.imgItem.getLayoutParams().height = alturaPx;
        }

        // The task description doubles as the accessibility label of the image.
        item.imgItem.setContentDescription(task.getDescription());

        MultimediaLinksService multimediaLinksService = getMultimediaLinksService();
        // Loads from the task's icon URL, falling back to the default location image URL from
        // system parameters; the card's progress bar is driven both by the listener and by the
        // Picasso callback. Unlike the grid branch it passes zero sizes and uses the overload with
        // a trailing boolean.
        multimediaLinksService.setImageByUrlOrDefaultImage(
                systemParameters.getUrlLocationImageDefault(),
                task.getUrlIconDownload(),
                item.imgItem,
                true,
                imageLoaderListener,
                0, 0, 0,
                PicassoService.createPicassoCallback(item.progressBar),
                false);
    }

    /**
     * Makes a tap on a detail web view select the task just as a tap on the row does; a null view,
     * for layouts without that slot, is skipped.
     */
    private void setClickListenerOnUMovWebView(
            final Task task,
            final int position,
            final WebView wv
    ) {
        if (wv != null) {
            wv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTask(task, position, false);
                }
            });
        }
    }

    /**
     * The chat icon is touched only when the layout has one. Chat-enabled tasks show the gray
     * icon, or its badge variant when a message is unread, and a tap opens the chat for the task
     * id. Other tasks hide the icon with GONE so it takes no space.
     */
    private void showChatIcon(final Task task, ExpandableVerticalTaskCardViewHolder item) {
        if (item.chat != null) {
            if (task.isEnableChat()) {
                if (task.isHasChatMessageNotRead()) {
                    item.chat.setImageBitmap(BitmapStaticIcons.chatWithBadgeGrayIcon);
                } else {
                    item.chat.setImageBitmap(BitmapStaticIcons.chatGrayIcon);
                }

                item.chat.setVisibility(View.VISIBLE);

                item.chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionOpenChat action = new ActionOpenChat(activity, task.getId());
                        action.execute();
                    }
                });
            } else {
                item.chat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as the chat icon, but a tap calls selectedTask with true as the third argument,
     * where row and detail taps pass false.
     */
    private void showWhatsAppIcon(final Task task, final int position, ExpandableVerticalTaskCardViewHolder item) {
        if (item.whatsApp != null) {
            if (task.isMustShowWhatsAppActivityTaskIcon()) {
                item.whatsApp.setImageBitmap(BitmapStaticIcons.whatsappIcon);
                item.whatsApp.setVisibility(View.VISIBLE);

                item.whatsApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedTask(task, position, true);
                    }
                });

            } else {
                item.whatsApp.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContentItemsTotal() {
        // While the menu's expand-or-collapse-all flag is set, the global state overwrites this
        // section's own expanded value, and that value stays written after the flag clears.
        // Example: a section expanded with 5 tasks returns 5, and after the menu collapses all it
        // returns 0; the header still shows, and only the cards disappear.
        ExpandOrCollapseAllTasksModel.Companion expandOrCollapseAllTasksModel = ExpandOrCollapseAllTasksModel.Companion;
        expanded = expandOrCollapseAllTasksModel.getAdjustExpandOrCollapseByMenu() ?
                expandOrCollapseAllTasksModel.getExpanded() :
                expanded;
        return expanded ? getTasks().size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(activity, view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ExpandableVerticalTaskCardViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {

        final HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;

        headerHolder.tvTitle.setText(title);
        headerHolder.tvTitle.setTextColor(ContextCompat.getColor(this.activity, R.color.gray_5));
        headerHolder.line.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.gray_5));

        // A null title hides the whole header view and leaves only the cards.
        if (title == null) {
            headerHolder.rootView.setVisibility(View.GONE);
        } else {
            headerHolder.rootView.setVisibility(View.VISIBLE);
        }

        headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the menu override first matters: while it is set, getContentItemsTotal
                // would replace the toggled value with the global one and the tap would have no
                // visible effect.
                ExpandOrCollapseAllTasksModel
                        .Companion
                        .clearExpandOrCollapseByMenu();

                expanded = !expanded;

                headerHolder.imgArrow.setImageResource(
                        expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp
                                : R.drawable.ic_keyboard_arrow_down_black_18dp
                );
                // Full rebind so the adapter re-reads getContentItemsTotal and adds or removes
                // this section's cards.
                sectionAdapter.notifyDataSetChanged();
            }
        });

        // The arrow is also set on every bind, since header holders are recycled and the menu may
        // have changed the state since the last click.
        headerHolder.imgArrow.setImageResource(expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp
                : R.drawable.ic_keyboard_arrow_down_black_18dp);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ExpandableVerticalTaskCardViewHolder item = (ExpandableVerticalTaskCardViewHolder) viewHolder;

        // Circular images get the theme's primary component color as their border.
        if (item.imgItem != null && (item.imgItem instanceof CircleImageView)) {
            ((CircleImageView) item.imgItem).setBorderColor(getCustomTheme().getComponentsPrimaryColor());
        }

        // The position is used both for the lookup and inside every tap handler, so the listeners
        // are replaced on each bind of a recycled holder.
        final Task task = getTasks().get(position);

        setClickListenerOnUMovWebView(task, position, item.taskSectionFirstDetailAsWebView);
        setClickListenerOnUMovWebView(task, position, item.taskSectionSecondDetailAsWebView);
        setClickListenerOnUMovWebView(task, position, item.taskSectionThirthDetailAsWebView);
        setClickListenerOnUMovWebView(task, position, item.taskSectionFourthDetailAsWebView);

        // All four plain and web view slots are handed over together; setValuesToDetails decides
        // which view of each pair receives the value.
        setValuesToDetails(task,
                item.taskSectionFirstDetail,
                item.taskSectionSecondDetail,
                item.taskSectionThirthDetail,
                item.taskSectionFourthDetail,
                item.taskSectionFirstDetailAsWebView,
                item.taskSectionSecondDetailAsWebView,
                item.taskSectionThirthDetailAsWebView,
                item.taskSectionFourthDetailAsWebView
        );

        final View rootView = item.rootView;


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTask(task, position, false);
            }
        });

        if (item.imgItem != null) {

            // The listener and the Picasso callback both drive this card's progress bar.
            final ImageLoaderListener imageLoaderListener = getMultimediaLinksService().
                    createImageLoaderListener(item.progressBar);
            if (layout == R.layout.fragment_task_section_item_banner) {
                inflateImageViewWhenBannerLayout(item, task, imageLoaderListener);
            } else {
                MultimediaLinksService multimediaLinksService = getMultimediaLinksService();
                String urlLocationImageDefault = systemParameters.getUrlLocationImageDefault();
                String urlIconDownload = task.getUrlIconDownload();

                // Non-banner layouts request the image sized to imageViewDimensionAsGrid for both
                // width and height.
                multimediaLinksService.setImageByUrlOrDefaultImage(urlLocationImageDefault,
                        urlIconDownload,
                        item.imgItem,
                        false,
                        imageLoaderListener,
                        0,
                        this.imageViewDimensionAsGrid, this.imageViewDimensionAsGrid,
                        PicassoService.createPicassoCallback(item.progressBar));
            }
        }

        // The status and options menu come from inherited helpers; the chat and WhatsApp icons are
        // reset on every bind because holders are reused between tasks.
        setTaskStatus(task, item.taskStatus);

        showOptionsMenuFromMapDataLocationTaskAndAnaliticalQuery(rootView, task);
        showWhatsAppIcon(task, position, item);
        showChatIcon(task, item);
    }
}
