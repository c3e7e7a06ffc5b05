/*
 * Lists the backup files in the app's backup directory and lets the user create, restore, share,
 * rename or delete them, or import a backup picked from another app. Creating and restoring go
 * through the injected backupManager, and the CreateListener or RestoreListener callbacks clear
 * the one shared progress dialog and report the result. refresh(), called from onResume, sets
 * backupDir, and every per-file action resolves names against it. After a successful restore the
 * restoredDb flag is saved with the instance state. From then on, resuming exits the app, and back
 * or home restarts it instead of showing the list again.
 */
package com.vj.bills.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.Analytics;
import com.vj.bills.common.Location;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import unnamed.AppFiles;
import unnamed.AppUtils;
import unnamed.AppLifecycle;
import unnamed.BackupCallback;
import unnamed.BackupManager;
import unnamed.BaseActivity;
import unnamed.Dates;
import unnamed.Dialogs;
import unnamed.FileUtil;
import unnamed.NameInputDialog;
import unnamed.Numbers;
import unnamed.OptionListener;
import unnamed.R;
import unnamed.RestrictionNotice;
import unnamed.Texts;
import unnamed.Toasts;

/**
 * Registered as click listener only on the create button, so onClick compares the view against
 * that button alone.
 */
public final class BackupRestoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView emptyTextView;
	private TextView existingBackupsLabel;
	private Button createButton;
	private ListView backupList;

	private ProgressDialog progressDialog;

    @Inject BackupManager backupManager;
    @Inject Analytics analytics;

	private static DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyMMdd");

	/**
	 * Stays null until refresh() runs; validation, share, rename and delete all build File objects
	 * under it.
	 */
	File backupDir = null;

	/**
	 * Holds the backup being acted on: the tapped row's file name, or the new name once a create
	 * is confirmed; dialogs and callbacks read it later for their messages and targets.
	 */
	protected String selectedName = null;

	/**
	 * Becomes true only in RestoreListener.onSuccess and survives recreation through the
	 * "restoredDB" bundle key.
	 */
	private boolean restoredDb = false;

	private Handler uiHandler;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        emptyTextView = findView(R.id.bkpTextViewEmpty, emptyTextView);
        existingBackupsLabel = findView(R.id.bkpList_existing_backups, existingBackupsLabel);
        createButton = findView(R.id.bkpButtonCreate, createButton);
        createButton.setOnClickListener(this);
        backupList = findView(R.id.bkpList, backupList);

        // onCreate runs on the main thread, so this handler is bound to the UI looper.
        uiHandler = new Handler(Looper.myLooper());
        // Without saved state no restore can have happened in this activity yet.
        if (savedInstanceState == null) {
            restoredDb = false;
        } else {
            restoredDb = savedInstanceState.getBoolean("restoredDB", false);
        }
	}

    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restoredDB", restoredDb);
    }

    @Override public final boolean isTopLevel() {
        return false;
    }

    @Override public final int getLayoutId() {
        return R.layout.backup_restore;
    }

    @Override protected final int getTitleId() {
        return R.string.bkp_title;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A finished restore makes the backup list irrelevant, so resuming leaves the app;
        // otherwise the directory and list are reloaded, picking up changes made while paused.
        if (restoredDb) {
            AppLifecycle.exit(this);
        } else {
            refresh();
        }
    }

    @Override public final void onClick(final View view) {
        if (createButton == view) {
            // Only one backup or restore may run at a time, so a running task just produces a
            // warning.
            if (backupManager.isRunning()) {
                Toasts.show(this, getString(R.string.bkp_inprogress_warn), Toast.LENGTH_SHORT);
            } else {
                final NameInputDialog.Callback nameCallback = new NameInputDialog.Callback() {
                    @Override public void onNameEntered(final String newName) {
                        // validateBackupName shows its own toast on rejection, so nothing else is
                        // done for a bad name.
                        if (validateBackupName(newName)) {
                            Dialogs.confirm(BackupRestoreActivity.this, new DialogInterface.OnClickListener() {
                                @Override public void onClick(final DialogInterface dialog, final int which) {
                                    showProgress();
                                    // Stored before starting so CreateListener.onSuccess can name
                                    // the new backup.
                                    selectedName = newName;
                                    backupManager.createBackup(newName, new CreateListener());
                                }
                            }, getString(R.string.bkp_create_confirm, backupDir.getAbsolutePath(), newName));
                        }
                        analytics.track(Analytics.Category.App, Analytics.Action.Create, Analytics.Label.Backup);
                    }
                };
                final int titleId = R.string.bkp_create;
                final int nameLabel = R.string.bkp_name;
                final String appName = AppFiles.getAppName(this);
                // The suggested name combines the app name with today's date as two-digit year,
                // month and day.
                final String currentDt = Dates.format(Dates.now(), dateFormatter);
                final String suggetion = getString(R.string.bkp_name_template, appName, currentDt);
                new NameInputDialog(this, titleId, nameLabel, suggetion, nameCallback).show();
            }
        }
    }

    @Override public final boolean onCreateOptionsMenu(final Menu menu) {
        // Restricted settings hide the whole menu, including the cloud restore entry.
        if (!getAppState().getSettings().isRestricted()) {
            getMenuInflater().inflate(R.menu.backup_restore, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override public final boolean onOptionsItemSelected(final MenuItem item) {
        final boolean retVal;
        final int itemId = item.getItemId();
        // Home only triggers a restart after a restore; otherwise the base class handles it.
        if (itemId == android.R.id.home && restoredDb) {
            AppLifecycle.restart(this, true);
            retVal = true;
        } else if (itemId == R.id.menuBackupRestoreFromCloud) {
            restoreFromCloud();
            retVal = true;
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override public final void onBackPressed() {
        if (restoredDb) {
            AppLifecycle.restart(this, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one restoreFromCloud passes to startActivityForResult.
        if (resultCode == RESULT_OK && requestCode == 10) {
            // The picked content is first copied into the backups directory, because restoreBackup
            // is given a file name, just as list-based restores pass selectedName.
            File file = importBackupFile(data.getData());
            if (file == null) {
                Toasts.show(this, "Unable to download: " + data.getData().getPath(), null);
            } else {
                showProgress();
                backupManager.restoreBackup(file.getName(), new RestoreListener());
            }
        }
    }

    /**
     * Tries to read a filesystem path from the MediaStore DATA column and copy that file; any
     * exception on that route, such as a null cursor, a missing column or an unreadable path,
     * falls back to streaming the content URI into the target. Returns null when the stream copy
     * also throws IOException.
     */
    private File importBackupFile(final Uri uri) {
        File file = backupFileFor(uri.getLastPathSegment());
        try {
            final String[] proj = { MediaStore.Images.Media.DATA };
            final Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            final String fullPath;
            try {
                final int columnIndex = cursor.getColumnIndex(proj[0]);
                // An empty cursor makes getString throw, which sends control to the stream
                // fallback.
                cursor.moveToFirst();
                fullPath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            FileUtil.copyFile(new File(fullPath), file);
        } catch (final Exception e) {
            try {
                FileUtil.copyStream(getContentResolver().openInputStream(uri), file);
            } catch (final IOException e1) {
                // Logging is wrapped so a failure inside the crash reporter cannot escape this
                // method.
                try {
                    Crashlytics.logException(e);
                } catch (Throwable e2) {
                    // ignore
                }
                file = null;
            }
        }
        return file;
    }

    /**
     * Chooses the target file in the backups directory. If the name is taken, it appends the count
     * of files whose names contain it: with "bkp" and "bkp1" present, "bkp" becomes "bkp2".
     * Returns null on IOException or when the result does not resolve directly inside that
     * directory.
     */
    private File backupFileFor(final String filename) {
        File retVal;
        try {
            final File backupsDir = AppFiles.getDirectory(this, Location.BACKUPS, -1);
            // getName() keeps only the last path part, so a segment such as "folder/x.zip" becomes
            // "x.zip".
            final String name = new File(filename).getName();
            retVal = new File(backupsDir, name);
            if (retVal.exists()) {
                File[] matchingFiles = backupsDir.listFiles(new FileFilter() {
                    @Override public boolean accept(final File pathname) {
                        return pathname.getName().contains(name);
                    }
                });
                retVal = new File(backupsDir, name + matchingFiles.length);
            }
            // Comparing canonical parents rejects any name that would resolve outside the backups
            // directory.
            final File parent = retVal.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(backupsDir.getCanonicalFile())) {
                retVal = null;
            }
        } catch (final IOException e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable t) {
                // ignore
            }
            retVal = null;
        }
        return retVal;
    }

	/**
	 * Returns false, after a toast, for an empty name, a name already present in backupDir, or a
	 * name the filesystem refuses to create.
	 */
	final boolean validateBackupName(final String newName) {
		boolean retVal;
		if (Texts.isEmpty(newName)) {
			Toasts.show(this, getString(R.string.err_empty_text), Toast.LENGTH_SHORT);
			retVal = false;
		} else {
			final File f = new File(backupDir, newName);
			if (f.exists()) {
			    Toasts.show(this, getString(R.string.bkp_duplicate_bkp), null);
				retVal = false;
			} else {
				retVal = true;
				// probe that the name is a valid file name
				boolean created = false;
				// Creating the file proves the name is usable; only an IOException marks it
				// invalid, and a false return still counts as accepted.
				try {
					created = f.createNewFile();
				} catch (final IOException e) {
					Toasts.show(this, getString(R.string.bkp_name_invalid, newName), null);
					retVal = false;
				}
				// The probe file is removed only if this call created it, so validation leaves
				// nothing behind.
				if (created) {
					f.delete();
				}
			}
		}
		return retVal;
	}

    /**
     * Reloads backupDir and rebuilds the list. A missing directory is rethrown as RuntimeException
     * because no action on this screen works without it.
     */
    @Override public final void refresh() {
        try {
            backupDir = AppFiles.getDirectory(this, Location.BACKUPS, -1);
        } catch (final IOException e) {
            analytics.logError("Unable to the Backup Locaiont.", e);
            throw new RuntimeException(e);
        }

		// Covers returning to the screen while a backup or restore started earlier is still
		// running: the spinner shows until polling sees it finish.
		if (backupManager.isRunning()) {
			showProgress();

			waitForBackgroundTask();
		}

		// listFiles returns null when the directory cannot be listed, which is shown the same way
		// as an empty directory.
		final File[] bkpFiles = backupDir.listFiles();
		if (bkpFiles == null || bkpFiles.length == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
			backupList.setVisibility(View.GONE);
			existingBackupsLabel.setText(getString(R.string.prefTitleBackupRestoreScreen));
		} else {
			// The row click listener is attached only when at least one backup exists.
			backupList.setOnItemClickListener(itemClickListener);
			existingBackupsLabel.setText(getString(R.string.bkp_existing_label, bkpFiles.length));
			showBackups(bkpFiles);
		}
	}

	/**
	 * Each call schedules one check 1200 ms later; while the task runs the check calls this method
	 * again, so polling repeats until isRunning() is false, then hides the spinner.
	 */
	private void waitForBackgroundTask() {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (backupManager.isRunning()) {
					waitForBackgroundTask();
				} else {
					if (isProgressShowing()) {
						dismissProgress();
					}
				}
			}
		};
		// check again after 1.2 seconds
		getHandler().postDelayed(runnable, 1200L);
	}

	@SuppressWarnings({
		"rawtypes",
		"unchecked"
	})
	private void showBackups(final File[] bkpFiles) {
		emptyTextView.setVisibility(View.GONE);
		backupList.setVisibility(View.VISIBLE);
		// Descending name order; names from the suggested template that share a prefix differ in
		// their yyMMdd part, so later dates come first.
		Arrays.sort(bkpFiles, reverseNameComparator);
		final List<Map<String, String>> data = new ArrayList<Map<String, String>>(bkpFiles.length);

		// Reused across iterations; each branch below overwrites it.
		String sizeStr = "";

		for (final File bkpFile : bkpFiles) {
			final Map<String, String> element = new HashMap<String, String>();
			element.put("name", bkpFile.getName());

			// Sizes under 1024 use bytes, under 1024 KB use KB, otherwise MB: 1536 bytes gives
			// "1.50" KB, and 3145728 bytes gives "3.00" MB.
			double sizeInBytes = bkpFile.length();
			final double sizeInKb = sizeInBytes / 1024.0;
			final double sizeInMb = sizeInKb / 1024.0;
			if (sizeInBytes < 1024.0) {
				sizeStr = Numbers.format(sizeInBytes, "###,##0.00");
				sizeStr = getString(R.string.bkp_size_b, sizeStr);
			} else if (sizeInKb < 1024.0) {
				sizeStr = Numbers.format(sizeInKb, "###,##0.00");
				sizeStr = getString(R.string.bkp_size_kb, sizeStr);
			} else {
				sizeStr = Numbers.format(sizeInMb, "###,##0.00");
				sizeStr = getString(R.string.bkp_size_mb, sizeStr);
			}
			element.put("size", sizeStr);

			String createdDtStr = Dates.format(Dates.fromMillis(bkpFile.lastModified()), Dates.DATE_TIME_FORMAT);
			createdDtStr = getString(R.string.bkp_created, createdDtStr);
			element.put("created", createdDtStr);

			data.add(element);
		}
		// Keys map by position onto the row view ids in the next array.
		final String[] from = {
				"name",
				"size",
				"created"
		};

		final int[] to = {
				R.id.bkpRowTextName,
				R.id.bkpRowTextSize,
				R.id.bkpRowTextCreatedDt
		};
		final SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.backup_row, from, to);
		backupList.setAdapter(adapter);
	}

	@SuppressWarnings({
		"rawtypes",
		"unchecked"
	})
	private final Comparator reverseNameComparator = new Comparator() {

		@Override
		public int compare(final Object o1, final Object o2) {
			final File file1 = (File) o1;
			final File file2 = (File) o2;
			// Negating String.compareTo reverses the order; it returns a character or length
			// difference, so the negation cannot overflow.
			return 0 - file1.getName().compareTo(file2.getName());
		}
	};

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
			@SuppressWarnings("unchecked")
			final Map<String, String> element = (Map<String, String>) backupList.getItemAtPosition(pos);
			if (backupManager.isRunning()) {
				Toasts.show(BackupRestoreActivity.this, getString(R.string.bkp_inprogress_warn), Toast.LENGTH_SHORT);
			} else {
				// Remembered so the option chosen next acts on this file.
				selectedName = element.get("name");
				Dialogs.showOptions(BackupRestoreActivity.this, getResources().getStringArray(R.array.bkp_select_options), optionsListener);
			}
		}
	};

	private final OptionListener optionsListener = new OptionListener() {
		@Override
		public void onOptionSelected(final int position) {
			// Positions follow the order of the bkp_select_options array; any other position does
			// nothing.
			switch (position) {
				case 0:
					restoreBackup();
					break;
				case 1:
					shareBackup(selectedName);
					break;
				case 2:
					renameBackup();
					break;
				case 3:
					deleteBackup();
					break;
				case 4:
					restoreFromCloud();
					break;
			}
		}
	};

	protected final void restoreBackup() {
		if (appState.getSettings().isRestricted()) {
			RestrictionNotice.show(this);
		} else {
             Dialogs.confirm(BackupRestoreActivity.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					showProgress();
					backupManager.restoreBackup(selectedName, new RestoreListener());
				}
			}, getString(R.string.bkp_restore_confirm, selectedName));
			// Tracked when the confirmation is shown, not when the restore is confirmed.
			analytics.track(Analytics.Category.App, Analytics.Action.Create, Analytics.Label.Restore);
		}
	}

    protected final void restoreFromCloud() {
        if (appState.getSettings().isRestricted()) {
            RestrictionNotice.show(this);
        } else {
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override public void onClick(final DialogInterface dialog, final int which) {
                    // GET_CONTENT with the openable category asks for content that can be opened
                    // as a stream, and EXTRA_MIME_TYPES limits the picker to zip and octet-stream
                    // types; the result arrives in onActivityResult with code 10.
                    final Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openIntent.setType("*/octet-stream");
                    openIntent.putExtra(Intent.EXTRA_MIME_TYPES,
                            new String[] {"application/octet-stream", "application/zip", "application/zip-compressed", "application/x-zip-compressed", "multipart/x-zip"});
                    openIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(openIntent, 10);
                }
            };
            Dialogs.confirmWithTitle(this, listener, getString(R.string.bkp_restore_confirm_cloud),
                    getString(R.string.continue_), getString(R.string.cancel),
                    getString(R.string.bkp_restore_external_title));
        }
    }

	protected final void shareBackup(final String backupName) {
		if (appState.getSettings().isRestricted()) {
			RestrictionNotice.show(this);
		} else {
			// Resolved against backupDir as set by the last refresh().
			final File attachment = new File(backupDir, backupName);
			final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.bkp_send_sub, backupName));
			final ArrayList<Uri> uris = new ArrayList<Uri>();
			// The receiving app reads the backup through the app's file provider.
			uris.add(AppUtils.getContentUri(this, attachment));
			sendIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
			// Lets the receiving app open the content URI without holding storage permission
			// itself.
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.export_body)));
			sendIntent.setType("application/octet-stream");
			startActivity(Intent.createChooser(sendIntent, getString(R.string.bkp_send)));
			analytics.track(Analytics.Category.App, Analytics.Action.Select, Analytics.Label.Export);
		}
	}

	protected final void renameBackup() {
		if (appState.getSettings().isRestricted()) {
			RestrictionNotice.show(this);
			return;
		}
		final NameInputDialog.Callback nameCallback = new NameInputDialog.Callback() {
			@Override
			public void onNameEntered(final String newName) {
				// The new name is checked in backupDir like a new backup; after a successful move
				// the list is rebuilt, but on failure it is left as it was.
				if (validateBackupName(newName)) {
					final File oldFile = new File(backupDir, selectedName);
					final File newFile = new File(backupDir, newName);

					try {
						FileUtil.move(oldFile, newFile);
						Toasts.show(BackupRestoreActivity.this, getString(R.string.bkp_rename_success, selectedName, newName), null);
						refresh();
					} catch (final IOException e) {
						analytics.logError(selectedName + "- backup file can not be renamed to -" + newName, e);
						Toasts.show(BackupRestoreActivity.this, getString(R.string.bkp_rename_failed, selectedName, newName), null);
					}
				}
			}
		};
		new NameInputDialog(BackupRestoreActivity.this, R.string.bkp_rename, R.string.bkp_name, selectedName, nameCallback).show();
		analytics.track(Analytics.Category.App, Analytics.Action.Update, Analytics.Label.Backup);
	}

	protected final void deleteBackup() {
		Dialogs.confirm(BackupRestoreActivity.this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// The list is refreshed whether or not the delete succeeded, so it matches the
				// directory either way.
				final File file = new File(backupDir, selectedName);
				if (FileUtil.deleteFile(file)) {
					Toasts.show(BackupRestoreActivity.this, getString(R.string.bkp_delete_success), Toast.LENGTH_SHORT);
				} else {
					Toasts.show(BackupRestoreActivity.this, getString(R.string.bkp_delete_fail), Toast.LENGTH_SHORT);
				}
				refresh();
			}

		}, getString(R.string.bkp_delete_confirm, selectedName));

		analytics.track(Analytics.Category.Options, Analytics.Action.Delete, Analytics.Label.Backup);
	}

	/**
	 * Reports the result of a restore. On success it offers restart or exit and sets restoredDb,
	 * so leaving the screen also restarts or exits; on failure or error it shows a message and the
	 * list stays usable.
	 */
	final class RestoreListener implements BackupCallback {
		@Override
		public void onSuccess() {
			dismissProgress();
			// runOnUiThread runs the dialog at once when already on the UI thread and queues it
			// otherwise.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							AppLifecycle.exit(BackupRestoreActivity.this);
						}
					};
					final DialogInterface.OnClickListener restartListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							AppLifecycle.restart(BackupRestoreActivity.this, true);
						}
					};
					Dialogs.showChoice(BackupRestoreActivity.this,
							getString(R.string.bkp_restore_success, selectedName), restartListener, exitListener, getString(R.string.restart), getString(R.string.exit));
				}
			});
			// Set after the dialog is queued; from here on onResume, back and home restart or exit
			// instead of returning to the list.
			restoredDb = true;
		}

		@Override
		public void onFailure() {
			dismissProgress();
			showMessage(getString(R.string.bkp_restore_fail));
		}

		@Override
		public void onError(final Exception e) {
			dismissProgress();
			showMessage(getString(R.string.bkp_restore_fail));
			analytics.logError("Error while Restore: ", e);
		}
	}

	/**
	 * Reports the result of a create; only success refreshes the list, so the new file appears
	 * with its size and date.
	 */
	final class CreateListener implements BackupCallback {
		@Override
		public void onSuccess() {
			dismissProgress();
			showMessage(getString(R.string.bkp_successful, selectedName));
			refresh();
		}

		@Override
		public void onFailure() {
			dismissProgress();
			showMessage(getString(R.string.bkp_failed));
		}

		@Override
		public void onError(final Exception e) {
			dismissProgress();
			showMessage(getString(R.string.bkp_failed));
			analytics.logError("Error while Restore: ", e);
		}
	}

	/**
	 * Drops an existing dialog whose window is inactive or not showing, then creates one only if
	 * none remains, so repeated calls while it is visible keep a single spinner. It cannot be
	 * cancelled by the user and is cleared only by dismissProgress.
	 */
	final void showProgress() {
		if (progressDialog != null) {
			// Either check failing means the old dialog is stale and must be replaced.
			if (!isProgressShowing() || !progressDialog.isShowing()) {
				dismissProgress();
			}
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.processing));
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * A null dialog or window throws here and is reported as not showing.
	 */
	private boolean isProgressShowing() {
		boolean retVal = false;
		try {
			retVal = progressDialog.getWindow().isActive();
		} catch (Exception e) {
			// treated as not showing
		}

		return retVal;
	}

	/**
	 * cancel() on a null dialog throws and is swallowed; clearing the field lets the next
	 * showProgress build a fresh dialog.
	 */
	private void dismissProgress() {
		try {
			progressDialog.cancel();
		} catch (Exception e) {
			//ignore dismiss exception
		}

		progressDialog = null;
	}
}
