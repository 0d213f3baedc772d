package ja.burhanrashid52.photoeditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ja.burhanrashid52.photoeditor.base.BaseActivity;
import ja.burhanrashid52.photoeditor.tools.ToolAdapter;
import ja.burhanrashid52.photoeditor.tools.ToolType;

import java.io.InputStream;

/**
 * Edits the image file given in PATH_IMAGE_FOR_EDIT and saves the result over the same file; the
 * caller gets RESULT_OK (with the path back) once the file is written.
 */
public class EditImageActivity extends BaseActivity implements ToolAdapter.OnToolSelectedListener {

    private static final String PATH_IMAGE_FOR_EDIT = "PATH_IMAGE_FOR_EDIT";
    private static final int PICK_STICKER_REQUEST = 53;

    private PhotoEditor photoEditor;
    private String imagePath;
    private int filterIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(Layouts.activity_edit_image);

        imagePath = getIntent().getStringExtra(PATH_IMAGE_FOR_EDIT);

        PhotoEditorView photoEditorView = findViewById(Ids.editImagePhotoEditorView);
        photoEditorView.getSource().setImageBitmap(BitmapFactory.decodeFile(imagePath));
        photoEditor = new PhotoEditor.Builder(this, photoEditorView).setPinchTextScalable(true).build();

        RecyclerView tools = findViewById(Ids.editImageTools);
        tools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tools.setAdapter(new ToolAdapter(this, this));

        findViewById(Ids.editImageUndo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEditor.undo();
            }
        });
        findViewById(Ids.editImageRedo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEditor.redo();
            }
        });
        findViewById(Ids.editImageSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        findViewById(Ids.editImageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void saveImage() {
        showProgressDialog(getString(Strings.savingImage));
        photoEditor.saveAsFile(imagePath, new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(@NonNull String path) {
                hideProgressDialog();
                setResult(RESULT_OK, new Intent().putExtra(PATH_IMAGE_FOR_EDIT, path));
                finish();
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                hideProgressDialog();
                showMessage(exception.getMessage());
            }
        });
    }

    private void showTextInput() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(Strings.label_text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (input.getText().length() > 0) {
                            photoEditor.addText(input.getText().toString(), Color.WHITE);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showEmojis() {
        final String[] emojis = getResources().getStringArray(Strings.editorEmojis);
        new AlertDialog.Builder(this)
                .setTitle(Strings.label_emoji)
                .setItems(emojis, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        photoEditor.addEmoji(emojis[which]);
                    }
                })
                .show();
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        // Drawing stays on only while the brush is the chosen tool.
        photoEditor.setBrushDrawingMode(toolType == ToolType.BRUSH);
        switch (toolType) {
            case TEXT:
                showTextInput();
                break;
            case ERASER:
                photoEditor.brushEraser();
                break;
            case FILTER:
                // Each tap moves to the next filter, wrapping back to NONE.
                PhotoFilter[] filters = PhotoFilter.values();
                filterIndex = (filterIndex + 1) % filters.length;
                photoEditor.setFilterEffect(filters[filterIndex]);
                break;
            case EMOJI:
                showEmojis();
                break;
            case STICKER:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_STICKER_REQUEST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_STICKER_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                InputStream stream = getContentResolver().openInputStream(uri);
                Bitmap sticker = BitmapFactory.decodeStream(stream);
                stream.close();
                if (sticker != null) {
                    photoEditor.addImage(sticker);
                }
            } catch (Exception e) {
                showMessage(e.getMessage());
            }
        }
    }
}
