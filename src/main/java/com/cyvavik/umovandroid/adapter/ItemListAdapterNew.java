package com.cyvavik.umovandroid.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionExecuteItem;
import com.cyvavik.umovandroid.action.ActionShowListFieldHistoricalsDuplicateItems;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;
import java.util.Map;

/**
 * Adaptador para os items de uma seÃ§Ã£o
 */
public class ItemListAdapterNew extends GenericListAdapterNew<Item> {

    /**
     * Maps a key built from an item's id and grouping duplicate item id to that item's current
     * field answers for this section. It is filled once in the constructor and is not reloaded
     * when rows are redrawn.
     */
    private Map<String, Map<Long, FieldHistorical>> fieldsHistoricalsByItemAndField;
    private boolean selectable;
    private ExecutionState executionState;
    private SystemParametersService systemParametersService;
    private PhoneParametersService phoneParametersService;
    private ItemService itemService;
    private Section section;
    private FieldHistoricalService fieldHistoricalService;

    public ItemListAdapterNew(TTActionBarActivity activity, List<Item> data,
                              boolean selectable, ExecutionState executionState, boolean displayListHeader, Section section) {
        super(activity, data, displayListHeader);
        this.selectable = selectable;
        this.executionState = executionState;
        this.systemParametersService = new SystemParametersService(activity);
        this.phoneParametersService = new PhoneParametersService(activity);
        this.itemService = new ItemService(activity);
        this.section = section;

        // Must run after the section field is set, because it reads section.getId().
        loadFieldHistoricalsByItemAndField();
    }

    @Override
    protected View getListHeader() {
        return null;
    }

    private boolean hasSomeHistoricalFromSectionAndItem(Item item) {
        return getFieldHistoricalService().hasSomeHistoricalFromSectionAndItem(section.getId(), item.getId(),
                TaskExecutionManager.getInstance());
    }

    /**
     * Returns false when there is no section. Returns true only when the completion mode equals 2.
     */
    private boolean isSectionCompleteAllItemsMode() {

        if (section == null) {
            return false;
        }

        return section.getItemCompletionMode() == 2;
    }

    /**
     * Carrega as respostas dos campos para cada item da seÃ§Ã£o e agrupa em um mapa
     * Estas respostas sÃ£o mostradas na descriÃ§Ã£o de cada item
     */
    private void loadFieldHistoricalsByItemAndField() {

        fieldsHistoricalsByItemAndField = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), TaskExecutionManager.getInstance());
    }

    /**
     * Fornece uma instÃ¢ncia do {@link FieldHistoricalService}
     */
    protected FieldHistoricalService getFieldHistoricalService() {
        // Created on first use and reused afterwards.
        if (fieldHistoricalService == null) {
            fieldHistoricalService = new ServiceProvider(getActivity()).getService(FieldHistoricalService.class);
        }

        return fieldHistoricalService;
    }

    protected Map<String, Map<Long, FieldHistorical>> getFieldsHistoricalsByItemAndField() {
        return fieldsHistoricalsByItemAndField;
    }

    /**
     * Checa se essa seÃ§Ã£o contÃ©m algum historical de campo.
     */
    protected boolean hasFieldHistoricalToSection() {
        // A null map and an empty map both mean the section has no answers to show.
        return getFieldsHistoricalsByItemAndField() != null && !getFieldsHistoricalsByItemAndField().isEmpty();
    }

    /**
     * Esta aÃ§Ã£o Ã© invocada pelo Ã­cone de aÃ§Ã£o do item
     *
     * Se a seÃ§Ã£o permitir produtos duplicados, a aÃ§Ã£o de incluir o produto
     * vai ser exibida
     *
     * Se a seÃ§Ã£o nÃ£o permitir produtos duplicados
     * a aÃ§Ã£o de remover o produto vai ser exibida
     */
    @Override
    protected void onAction(Item item, int position) {

        // Sections that allow duplicates execute the item again, which adds a new copy. Other
        // sections cancel the item instead.
        if (section.isAllowDuplicateItems()) {

            new ActionExecuteItem(getActivity(), item, section).execute();

        } else {

            new ActionCancelItem(getActivity(), item, section).execute();
        }
    }

    /**
     * Esta aÃ§Ã£o Ã© chamada quando o usuÃ¡rio toca na linha do item
     *
     * Se a seÃ§Ã£o permitir duplicar items e o item jÃ¡ tiver histÃ³rico,
     * a lista de itens duplicados vai ser chamada
     *
     * Nos demais casos o item Ã© executado
     *
     * Se a lista for apenas para visualizaÃ§Ã£o, nada vai ser chamado
     */
    @Override
    protected void onSelectedFlow(Item item, int position) {

        // Read-only lists ignore taps and leave the task execution state untouched.
        if (!selectable) {
            return;
        }

        // Saves the tapped position and resets the search origin to 0 before any action starts, so
        // the action sees the updated state.
        TaskExecutionManager.getInstance().setIndexOfLastSelectedItem(position);
        TaskExecutionManager.getInstance().setWhereTheSearchComes(0);

        if (section.isAllowDuplicateItems()) {

            // If a duplicable item already has answers, the list of its copies opens instead of
            // starting a new execution.
            if (getFieldHistoricalService().hasSomeHistoricalFromSectionAndItem(section.getId(), item.getId(), TaskExecutionManager.getInstance())) {

                new ActionShowListFieldHistoricalsDuplicateItems(getActivity(), item).execute();

            } else {

                new ActionExecuteItem(getActivity(), item, section).execute();
            }

        } else {

            new ActionExecuteItem(getActivity(), item, section).execute();
        }
    }

    /**
     * Mostra o Ã­cone de aÃ§Ã£o apenas se o item estiver incompleto ou tiver
     * histÃ³rico. A imagem depende de a seÃ§Ã£o permitir itens duplicados.
     */
    @Override
    protected void setActionIcon(ImageView actionIcon, Item item) {

        // The icon shows when either check is true. Otherwise it is set to GONE, so a recycled row
        // never keeps an old visibility.
        boolean executed = itemService.isSectionAndItemIncompleted(item, executionState, section);
        boolean wasRemoved = hasSomeHistoricalFromSectionAndItem(item);
        actionIcon.setVisibility((executed || wasRemoved) ? View.VISIBLE : View.GONE);

        // se a opÃ§Ã£o for clonar itens, removÃª-los nÃ£o Ã© uma opÃ§Ã£o, serÃ¡ clonado
        // e um novo item aparecerÃ¡ na lista. Portanto, remover nÃ£o Ã© uma opÃ§Ã£o
        if (section.isAllowDuplicateItems()) {

            // The image depends only on whether the section allows duplicates, not on the two
            // checks above.
            actionIcon.setImageBitmap(BitmapStaticIcons.addBlackIcon);

        } else {

            actionIcon.setImageBitmap(BitmapStaticIcons.clearBlackIcon);
        }
    }

    /**
     * Define a descriÃ§Ã£o do item.
     *
     * Se a seÃ§Ã£o nÃ£o permitir itens duplicados, adiciona a descriÃ§Ã£o do campo e a resposta de cada histÃ³rico de campo marcado para aparecer na lista
     */
    @Override
    protected void setDescription(TextView itemDescription, Item item) {

        StringBuilder title = new StringBuilder();

        title.append(item.toString());

        boolean executed = itemService.isSectionAndItemIncompleted(item, executionState, section);

        // Bold is applied only when isSectionAndItemIncompleted returns true.
        if (executed) {
            itemDescription.setTypeface(itemDescription.getTypeface(), Typeface.BOLD);
        }

        // When the section has no answers at all, the row shows only the item text.
        if (hasFieldHistoricalToSection() == false) {

            itemDescription.setText(title.toString());
            return;
        }

        // Pega a lista de histÃ³rico de campos do item
        Map<Long, FieldHistorical> mapFieldHistorical = fieldsHistoricalsByItemAndField.get(FieldHistoricalService
                .getKeyForItemIdAndGroupingDuplicateItemId(item.getId(), item.getGroupingDuplicateItemId()));

        // The key includes the grouping duplicate id, so each copy of a duplicated item looks up
        // its own answers. A missing or empty entry falls back to the plain item text.
        if (mapFieldHistorical == null || mapFieldHistorical.isEmpty()) {

            itemDescription.setText(title.toString());
            return;
        }

        // When duplicates are allowed, answers are not appended and only the item text is shown.
        if (!section.isAllowDuplicateItems()) {

            for (FieldHistorical fieldHistorical : mapFieldHistorical.values()) {

                if (fieldHistorical.isFieldShowAtItemsList()) {

                    // Each answer flagged for the list is appended, e.g. "Item - Color Red - Size
                    // 10".
                    title.append(" - ");
                    title.append(fieldHistorical.getFieldDescription());
                    title.append(" ");
                    title.append(getFieldHistoricalService().getFormattedAnswer(fieldHistorical, getActivity()));
                }
            }
        }

        itemDescription.setText(title.toString());
    }

    @Override
    protected void setIcon(ImageView icon, ImageView statusIcon, Item item, int position) {

        // Configura a imagem ampliada no toque longo
        setOnLongClickListenerOnImageViewForShowImage(icon, item.getUrlIconDownload(), item, position);

        if (showIcon) {

            if (systemParametersService.getSystemParameters().isUsesSmallSizeForIconDownloads()) {

                icon.getLayoutParams().height = phoneParametersService.getImageMaxSizeIconByScreenDensity(systemParametersService.getSystemParameters());
                icon.getLayoutParams().width = phoneParametersService.getImageMaxSizeIconByScreenDensity(systemParametersService.getSystemParameters());
            }
        }

        // The checks run in priority order: incompleted first, then answered, then mandatory or
        // complete-all mode. The icon is hidden only when none of them match.
        statusIcon.setVisibility(View.VISIBLE);

        if (itemService.isSectionAndItemIncompleted(item, executionState, section)) {

            statusIcon.setImageBitmap(BitmapStaticIcons.alertIcon);

        } else if (hasSomeHistoricalFromSectionAndItem(item)) {

            statusIcon.setImageBitmap(BitmapStaticIcons.completedIcon);

        } else if (item.isMandatory() || isSectionCompleteAllItemsMode()) {

            statusIcon.setImageBitmap(BitmapStaticIcons.mandatoryIcon);

        } else {

            statusIcon.setVisibility(View.GONE);
        }

        // The default item image from the system parameters is passed along with the item's own
        // icon URL.
        getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParametersService
                .getSystemParameters().getUrlItemImageDefault(), item.getUrlIconDownload(),
                icon, false, 0, getImageViewDimension(), getImageViewDimension());
    }
}
