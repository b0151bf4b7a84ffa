/*
 * An Activity that browses the storage tree below FileUtil.getSdcardRoot(). It lists one folder at
 * a time on a background AsyncTask and lets the user open, rename, create, delete, copy and move
 * entries. The tvFullPath label holds the current folder, and every listing, create, rename and
 * paste reads its text at the moment it acts. Copy and move take two steps: Copy or Move stores
 * the checked rows in the static selectedFileVoList and DCMFlag and swaps the bottom bar to
 * Paste/Cancel. The user may then navigate elsewhere, and Paste runs FileDCMActionThread into the
 * folder on display, after which the pending state is cleared and the folder is listed again. Each
 * background task opens the shared progress dialog before it runs and dismisses it afterwards.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.act.pro.util.CompareFileListVo;
import com.manager.act.pro.util.FileUtil;
import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.FileVO;
import com.manager.act.pro.vo.MemoryFileListCustomAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * Registers itself as the click listener for every button and the select-all box, and as the item
 * and long-press listener of the list.
 */
public class FileManagerIntent extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener	{
	/**
	 * The one progress dialog shared by FileListThread and FileDCMActionThread; dialogStart
	 * replaces it and dialogEnd dismisses it.
	 */
	private ProgressDialog mDialog;
	/**
	 * These are static so that the static cancelAutoChecked can change their visibility without an
	 * instance; they point at the views of the most recently created screen.
	 */
	public static Button btnCreateFolder, btnFileDelete, btnFileCopy, btnFileMove, btnFilePaste, btnFileCancel, btnHome, btnUpper, btnRefresh, btnFolderSaveCancel, btnFolderSave;
	/**
	 * Holds "COPY", "MOVE" or "" when no paste is pending. The Copy and Move buttons set it, Paste
	 * and FileDCMActionThread read it, and Cancel, cancelAutoChecked and every finished action
	 * task reset it.
	 */
	public static String DCMFlag = "";	// 복사 

	private ListView listView;
	private EditText popup_edit_input = null;
	private TextView tvFullPath, tvImsiFname;

	private CheckBox checkBoxAll;
	/**
	 * The rows chosen for a pending copy or move. fileReady takes the snapshot, and it outlives
	 * the adapter, which is rebuilt on each listing. Its size decides which bottom buttons
	 * setCMDButtonSetting shows.
	 */
	public static ArrayList<FileVO> selectedFileVoList;
	public static LinearLayout fileBottomLL;
	
	/**
	 * Item IDs 2 to 5, passed to menu.add and matched again in onOptionsItemSelected.
	 */
	public static final int OPTION_MENU_01 = 2;
	public static final int OPTION_MENU_02 = 3;
	public static final int OPTION_MENU_03 = 4;
	public static final int OPTION_MENU_04 = 5;
	public static Context mContext;
	/**
	 * A new adapter is built in FileListThread.onPostExecute for every listing, so checked
	 * positions always refer to the folder currently on screen.
	 */
	public static MemoryFileListCustomAdapter memoryFileListCustomAdapter;
	/**
	 * Used by the rate item and as the install link in the KakaoLink metadata.
	 */
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager_intent);

		// The application context is kept statically for toasts and animations made outside this
		// instance's methods.
		mContext = getApplicationContext();
		tvFullPath = (TextView) 	findViewById(R.id.tvFullPath);
		fileBottomLL = (LinearLayout) 	findViewById(R.id.fileBottomLL);
		// Pans the window instead of resizing it when the keyboard opens for the name dialogs.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Any setup failure is only printed, which leaves the screen wired up to the point where
		// it failed.
		try {
			displayScreen();
		} catch(Exception e)	{
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view and listener, hides Paste and Cancel because nothing is pending at start,
	 * and starts the first listing at the root.
	 */
	private void displayScreen() {
		try {
			// 1. ListView 
			listView = (ListView) findViewById(R.id.listViewSys);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
	
			// 2. Bottom Button Event
			checkBoxAll = (CheckBox) findViewById(R.id.checkBoxAll); checkBoxAll.setOnClickListener(this);
			btnFileDelete = (Button) findViewById(R.id.btnFileDelete); btnFileDelete.setOnClickListener(this);
			btnFileCopy = (Button) 	 findViewById(R.id.btnFileCopy); 	btnFileCopy.setOnClickListener(this);
			btnFileMove = (Button) 	 findViewById(R.id.btnFileMove); 	btnFileMove.setOnClickListener(this);
			btnFileCancel = (Button) findViewById(R.id.btnFileCancel);	btnFileCancel.setOnClickListener(this);
			btnFilePaste = (Button) findViewById(R.id.btnFilePaste); 	btnFilePaste.setOnClickListener(this);
	
			// Upper Event
			btnHome = (Button) findViewById(R.id.btnHome); btnHome.setOnClickListener(this);
			btnUpper = (Button) findViewById(R.id.btnUpper);	btnUpper.setOnClickListener(this);
			btnCreateFolder = (Button) findViewById(R.id.btnCreateFolder);	btnCreateFolder.setOnClickListener(this);
			btnRefresh = (Button) findViewById(R.id.btnRefresh);	btnRefresh.setOnClickListener(this);
	
			// folder list 호출
			tvFullPath.setText(FileUtil.getSdcardRoot());
			btnFileCancel.setVisibility(View.GONE);
			btnFilePaste.setVisibility(View.GONE);
	
			new FileListThread().execute(FileUtil.getSdcardRoot());
		} catch(Exception e)	{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Four items with shortcuts a to d: rate, settings, text share and KakaoLink share.
		MenuItem item1 = menu.add(Menu.NONE, OPTION_MENU_01, Menu.NONE, getResources().getString(R.string.option_menu_like));
		item1.setIcon(R.drawable.icon_star);
		item1.setAlphabeticShortcut('a');
		menu.add(Menu.NONE, OPTION_MENU_02, Menu.NONE, getResources().getString(R.string.option_menu_setting)).setIcon(R.drawable.icon_setting).setAlphabeticShortcut('b');
		menu.add(Menu.NONE, OPTION_MENU_03, Menu.NONE, getResources().getString(R.string.app_optionmenu_share)).setIcon(R.drawable.icon_share).setAlphabeticShortcut('c');
		menu.add(Menu.NONE, OPTION_MENU_04, Menu.NONE, getResources().getString(R.string.app_optionmenu_kakaoshare)).setIcon(R.drawable.btn_kakao).setAlphabeticShortcut('d');
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true. Unknown IDs, and any exception such as startActivity finding
		// no app to handle the intent, fall through to the superclass.
		boolean result = true;

		try	{
			switch (item.getItemId()) {
				case OPTION_MENU_01:
					Uri marketUri = Uri.parse(_LINK_MARKET);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
					startActivity(marketIntent);
					return result;

				case OPTION_MENU_02:
					startActivity(new Intent(this, SettingIntent.class));
					overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
					return result;

				case OPTION_MENU_03:
					// Sends a plain-text share whose title and body come from resources, with a
					// short link appended to the body.
					Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
					sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					sendIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
					sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents) + "\n http://goo.gl/VqfIH");
					startActivity(sendIntent);
					return result;

				case OPTION_MENU_04:
					sendKakao();
					return result;

				default :
					break;
			}
		} catch(Exception e)	{
			e.printStackTrace();
		}
		// Reached only for unmatched IDs or after a caught exception.
		result = super.onOptionsItemSelected(item);
		return result;
	}	




	@Override
	public void onClick(View view) {
		try	{
			switch(view.getId())	{
				case R.id.btnHome:
					btnHome.startAnimation(StringUtil.animatScale(mContext));
					tvFullPath.setText(FileUtil.getSdcardRoot());
					new FileListThread().execute(FileUtil.getSdcardRoot());
					
					break;
					
				// Up cuts the label at its last '/'; for example "<root>/DCIM/Camera" becomes
				// "<root>/DCIM". At the root itself the click does nothing.
				case R.id.btnUpper:
					String fullPath = tvFullPath.getText().toString();
					if(!fullPath.equals(FileUtil.getSdcardRoot()))	{
						btnUpper.startAnimation(StringUtil.animatScale(mContext));
						// The task starts before the label changes. This works because
						// onPostExecute runs on the UI thread only after this handler has
						// returned, so it sees the new label.
						new FileListThread().execute(fullPath.substring(0, fullPath.lastIndexOf("/")));
						tvFullPath.setText(fullPath.substring(0, fullPath.lastIndexOf("/")));
					} 
					break;
					
				case R.id.btnRefresh:
					btnRefresh.startAnimation(StringUtil.animatScale(mContext));
		 			refresh(tvFullPath.getText().toString());
					break;
										
				case R.id.btnCreateFolder:		// 폴더 만들기
					// The dialog message is fixed now, but its Save handler reads the label again
					// when clicked. popup_edit_input is reassigned here so that Save reads this
					// dialog's field.
					String currentPath = tvFullPath.getText().toString();
					AlertDialog dialogDetails  = create_file_inputDialog();
					
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.popup_file_rename, (ViewGroup) findViewById(R.id.popup_root));
					popup_edit_input = (EditText) layout.findViewById(R.id.popup_edit_input);
					popup_edit_input.setText("");

					tvImsiFname = (TextView) layout.findViewById(R.id.tvImsiFname);
					tvImsiFname.setText(currentPath);
					
					// Opens the keyboard as soon as the dialog appears.
					dialogDetails.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					dialogDetails.setView(layout);
					dialogDetails.show();
					break;

////////// CheckBox
				case R.id.checkBoxAll:	// 전체 선택
					// Checking or unchecking all rows also drops any pending copy or move through
					// cancelAutoChecked.
					btnTaskCheckAll(checkBoxAll.isChecked());
					break;

				case R.id.btnFileDelete:	// 선택한 파일 삭제
					// Delete, Copy and Move each need at least one checked row and otherwise only
					// show a toast.
					if(memoryFileListCustomAdapter.getChecked().size() == 0)	{
						Toast.makeText(this, "Please Select CheckBox...", Toast.LENGTH_SHORT).show();
					} else	{
						DialogDelete();
					}
					break;

				case R.id.btnFileCopy:
					if(memoryFileListCustomAdapter.getChecked().size() == 0)	{
						Toast.makeText(this, "Please Select CheckBox...", Toast.LENGTH_SHORT).show();
					} else	{
						// Records the mode, snapshots the checked rows, then swaps the bar to
						// Paste/Cancel because the snapshot is now non-empty.
						DCMFlag = "COPY";
						fileReady();
						setCMDButtonSetting();
					}
					
				break;
				
				case R.id.btnFileMove:
					if(memoryFileListCustomAdapter.getChecked().size() == 0)	{
						Toast.makeText(this, "Please Select CheckBox...", Toast.LENGTH_SHORT).show();
					} else	{
						DCMFlag = "MOVE";
						fileReady();
						setCMDButtonSetting();
					}
					break;

				case R.id.btnFilePaste:
					// The dialog is chosen by DCMFlag; with "" a click does nothing.
					if("COPY".equals(DCMFlag))	{
						DialogCopy();
					} else if("MOVE".equals(DCMFlag))	{
						DialogMove();
					}
					break;

				case R.id.btnFileCancel:
					// An empty list makes setCMDButtonSetting restore Delete/Copy/Move.
					DCMFlag = "";
					selectedFileVoList = new ArrayList<FileVO>();
					setCMDButtonSetting();
					break;
				
			}
			
		} catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the new-folder dialog. The caller attaches the inflated layout and shows it.
	 */
	private AlertDialog create_file_inputDialog()	{
		AlertDialog dialogBox = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.file_comment_save_folder_name))
		.setMessage(tvFullPath.getText().toString())
		.setPositiveButton("Save", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				//Save 버튼을 눌렀을 때의 처리
				String path = tvFullPath.getText().toString();
				
				// The new folder is created under the folder shown in the path label. mkdirs also
				// creates any missing parents; the "saved" toast comes only when it made the folder.
				File dir = new File(path + "/" + popup_edit_input.getText().toString());
				if(!dir.exists())	{
					Toast.makeText(mContext, dir.mkdirs() ? getString(R.string.file_comment_folder_saved) : "Folder not created", Toast.LENGTH_LONG).show();
				} else	{
					Toast.makeText(mContext, getString(R.string.file_comment_folder_already_exist), Toast.LENGTH_LONG).show();
				}
				// The folder is listed again whether or not the folder was created.
				refresh(tvFullPath.getText().toString());
			}
		}).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//Cancel 버튼을 눌렀을 때의 처리
			}
		}).create();
		return dialogBox;
	}

	/// Multi Selected Restore
	public static void cancelAutoChecked()	{
		DCMFlag = "";
		selectedFileVoList = new ArrayList<FileVO>();
		
		btnFileDelete.setVisibility(View.VISIBLE);
		btnFileCopy.setVisibility(View.VISIBLE);
		btnFileMove.setVisibility(View.VISIBLE);
		btnFileCancel.setVisibility(View.GONE);
		btnFilePaste.setVisibility(View.GONE);
	}
	
	/**
	 * A non-empty selectedFileVoList shows only Cancel/Paste; otherwise Delete/Copy/Move. The list
	 * must be non-null, which fileReady and Cancel ensure before every call here.
	 */
	private void setCMDButtonSetting()	{
		fileBottomLL.setAnimation(StringUtil.animatZoomAppearDelay(mContext));
		if(selectedFileVoList.size() > 0)	{
			btnFileDelete.setVisibility(View.GONE);
			btnFileCopy.setVisibility(View.GONE);
			btnFileMove.setVisibility(View.GONE);
			btnFileCancel.setVisibility(View.VISIBLE);
			btnFilePaste.setVisibility(View.VISIBLE);
		} else	{
			btnFileDelete.setVisibility(View.VISIBLE);
			btnFileCopy.setVisibility(View.VISIBLE);
			btnFileMove.setVisibility(View.VISIBLE);
			btnFileCancel.setVisibility(View.GONE);
			btnFilePaste.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Applies the check state to every row, redraws the list, then cancels any pending paste.
	 */
	private void btnTaskCheckAll(boolean tf)	{
		memoryFileListCustomAdapter.setAllChecked(tf);
		memoryFileListCustomAdapter.notifyDataSetChanged();
		cancelAutoChecked();
	}
	
	/**
	 * Creates a new task on each call because an AsyncTask instance can run only once.
	 */
	private void refresh(String path)	{
	 	try {
			new FileListThread().execute(path);
		} catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
		try {
			FileVO data = memoryFileListCustomAdapter.getItem(arg2);
			if(data.isDir())	{
				String fullPath = tvFullPath.getText().toString();
				// Enabling the Up look here is repeated by onPostExecute, which sets the look
				// again from the label.
				btnUpper.setBackgroundResource(R.drawable.xml_ic_upper);		// 상위폴더 활성화~
				
				new FileListThread().execute(fullPath + "/" + data.getfName());
				tvFullPath.setText(fullPath + "/" + data.getfName());
			} else	{
				File ff = new File(tvFullPath.getText() + "/" + data.getfName());
				
				// Takes the text after the last dot; a name without a dot gives lastIndexOf -1, so
				// "README" yields the whole name "README". Its MIME lookup may be null, and the
				// intent then carries no type.
				String ext = data.getfName().substring(data.getfName().lastIndexOf(".") + 1);
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(ff), mimeType);
				startActivity(intent);
			}
		} catch(Exception e) {
			// Any failure, including no app able to open the file, ends here with a toast.
			Toast.makeText(mContext, "This file can not be executed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {
		// 선택된 폴더/파일 이름을 가져온다.
		FileVO data = memoryFileListCustomAdapter.getItem(position);
		
		AlertDialog dialogDetails  = create_inputDialog();
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_file_rename, (ViewGroup) findViewById(R.id.popup_root));
		popup_edit_input = (EditText) layout.findViewById(R.id.popup_edit_input);
		popup_edit_input.setText(data.getfName());
		popup_edit_input.setSelection(popup_edit_input.length());	// 커서를 맨 뒤로 유지한다.
		
		tvImsiFname = (TextView) layout.findViewById(R.id.tvImsiFname);
		tvImsiFname.setText(data.getfName());
		
		dialogDetails.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialogDetails.setView(layout);
		dialogDetails.show();
		return true;
	}


	/**
	 * On Save, the rename is done through FileUtil.fileFileMove with the same folder as source and
	 * destination: old name from tvImsiFname, new name from the edit field. The folder is then
	 * listed again.
	 */
	private AlertDialog create_inputDialog()	{
		AlertDialog dialogBox = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.file_rename_folder_file))
		.setMessage(tvFullPath.getText().toString())
		.setPositiveButton("Save", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				//Save 버튼을 눌렀을 때의 처리
				FileUtil.fileFileMove(tvFullPath.getText().toString(), tvImsiFname.getText().toString(), popup_edit_input.getText().toString(), tvFullPath.getText().toString());
				refresh(tvFullPath.getText().toString());
			}
		}).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//Cancel 버튼을 눌렀을 때의 처리
			}
		}).create();
		return dialogBox;
	}



	/***
	 * 체크된 항목을 복사/이동 대상 목록에 담는다.
	 */
	private void fileReady()	{
		try	{
			selectedFileVoList = new ArrayList<FileVO>();
			ArrayList<Integer> alIdx = memoryFileListCustomAdapter.getChecked();
			int cntFile = alIdx.size();
			for(int i=0; i<cntFile; i++)	{
				selectedFileVoList.add(memoryFileListCustomAdapter.getItem(alIdx.get(i)));
			}
		} catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Each row fades in over 50 ms while sliding down from one row height above over 150 ms. The
	 * 0.5 delay uses the set's 150 ms length, so row n starts about 75×n ms after the first.
	 */
	private void listViewAnimation() throws Exception	{
		AnimationSet set = new AnimationSet(true);
		
		Animation animation = new AlphaAnimation(0.0f, 1.0f); 
		animation.setDuration(50); 
		set.addAnimation(animation); 
		
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
		                                   Animation.RELATIVE_TO_SELF, 0.0f, 
		                                   Animation.RELATIVE_TO_SELF, -1.0f, 
		                                   Animation.RELATIVE_TO_SELF, 0.0f); 
		animation.setDuration(150); 
		set.addAnimation(animation); 

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f); 
		listView.setLayoutAnimation(controller);
	}
	

	/**
	 * Lists the single path in params[0] into FileVO rows: "D" rows carry a child count, "F" rows
	 * carry the byte length. onPostExecute then sorts them, installs a new adapter, plays the row
	 * animation and updates the Up button.
	 */
	class FileListThread extends AsyncTask<String, Void, ArrayList<FileVO>> {
		/**
		 * Filled by doInBackground; a task instance lists only one folder.
		 */
		ArrayList<FileVO> listVo = new ArrayList<FileVO>();
		
		@Override
		public void onPreExecute() {
			dialogStart();
		}

		@Override
		protected ArrayList<FileVO> doInBackground(String... params) {
			try	{
				File[] files = new File(params[0]).listFiles();
				
				// listFiles returns null for an unreadable path or a non-directory; the loop then
				// throws, the catch swallows it, and an empty list is returned.
				for(File f : files)	{
					if(f.isDirectory())	{
						// Listed once; null for an unreadable subfolder, which then counts no children.
						File[] children = f.listFiles();
						// Both branches build the same FileVO, so the SDK check does not change
						// the row.
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)	{		// 2.2
							//file type / isDir / file name / file size / child count / canRead / canWrite
							listVo.add(new FileVO("D", true, f.getName(), 0l, children == null ? 0 : children.length, f.canRead(), f.canWrite(), false, f.lastModified(), params[0], f.getName().toUpperCase(), null));
						} else	{
							listVo.add(new FileVO("D", true, f.getName(), 0l, children == null ? 0 : children.length, f.canRead(), f.canWrite(), false, f.lastModified(), params[0], f.getName().toUpperCase(), null));
						}
					} else	{
						String ext = f.getName().substring(f.getName().lastIndexOf(".") + 1);
						String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)	{		// 2.2	
							//file type / isDir / file name / file size / child count / canRead / canWrite
							listVo.add(new FileVO("F", false, f.getName(), f.length(), 0, f.canRead(), f.canWrite(), false, f.lastModified(), params[0], f.getName().toUpperCase(), null ));
						} else	{
							listVo.add(new FileVO("F", false, f.getName(), f.length(), 0, f.canRead(), f.canWrite(), false, f.lastModified(), params[0], f.getName().toUpperCase(), null ));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return listVo;
		}	

		@Override
		public void onPostExecute(ArrayList<FileVO> resultVoList) {
			try	{
				dialogEnd();

				// Sorting happens on the UI thread just before the new adapter is built from the
				// sorted list.
				Collections.sort(resultVoList, new CompareFileListVo());
				memoryFileListCustomAdapter = new MemoryFileListCustomAdapter(getApplicationContext(), R.layout.memory_file_list_row, resultVoList);
				listView.setAdapter(memoryFileListCustomAdapter);
				listViewAnimation();
				
				// The Up button looks disabled only when the label equals the root.
				String fullPath = tvFullPath.getText().toString();
				if(fullPath.equals(FileUtil.getSdcardRoot()))	{
					btnUpper.setBackgroundResource(R.drawable.title_up_d);
				} else	{
					btnUpper.setBackgroundResource(R.drawable.xml_ic_upper);
				}
			} catch(Exception e)	{
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * params[0] is "Delete", "Copy" or "Move". Delete works on the checked positions of the
	 * current adapter. Copy and Move work on the snapshot, targeting whatever folder the label
	 * shows when the task runs. It returns null only to signal a refused copy into a folder's own
	 * subtree.
	 */
	class FileDCMActionThread extends AsyncTask<String, Void, ArrayList<FileVO>> {
		ArrayList<FileVO> listVo = new ArrayList<FileVO>();
			@Override
			public void onPreExecute() {
				dialogStart();
			}
	
			@Override
			protected ArrayList<FileVO> doInBackground(String... params) {
				try	{
					// Each checked row is deleted at upperPath/name, folders through dirDelete and
					// files through fileDelete.
					if("Delete".equals(params[0]))	{	// 삭제
						ArrayList<Integer> alIdx = memoryFileListCustomAdapter.getChecked();
						int cntDelete = alIdx.size();
						for(int i=0; i<cntDelete; i++)	{
							FileVO fileVo = memoryFileListCustomAdapter.getItem(alIdx.get(i));
							if(fileVo.isDir())	{
								FileUtil.dirDelete(fileVo.getUpperPath() + "/" + fileVo.getfName());
							} else	{
								FileUtil.fileDelete(fileVo.getUpperPath() + "/" + fileVo.getfName());
							}
						}
					} else if("Move".equals(params[0]) ||"Copy".equals(params[0])  )	{		// 이동/복사
						// With no pending mode, or a null or empty snapshot, nothing is done and
						// onPostExecute just resets the state.
						if("".equals(DCMFlag))	{
							return listVo;
						}
						
						if(selectedFileVoList == null)	{
							return listVo;
						}
						int cntFile = selectedFileVoList.size();
						if(cntFile <= 0)	{
							return listVo;
						}
						
						// The "Copy" or "Move" parameter only selects this branch; DCMFlag decides
						// which operation actually runs.
						if("COPY".equals(DCMFlag))	{
							for(int i=0; i<cntFile; i++)	{
								FileVO fileVo = selectedFileVoList.get(i);
								if(fileVo.isDir())	{
									// 자기 자신의 하위로 복사하지 못하게 한다.
									if((tvFullPath.getText().toString() + "/").startsWith(fileVo.getUpperPath() + "/" + fileVo.getfName() + "/"))	{
										System.out.println("----------------------------abandon");
										return null;
									}
										
									FileUtil.copyDirectory(new File(fileVo.getUpperPath() + "/" + fileVo.getfName()), new File(tvFullPath.getText().toString() + "/" + fileVo.getfName()));
								} else	{
									FileUtil.fileCopyParam(fileVo.getUpperPath() + "/" + fileVo.getfName(), tvFullPath.getText().toString(), fileVo.getfName());
								}
							}
						} else if("MOVE".equals(DCMFlag)	)	{
							for(int i=0; i<cntFile; i++)	{
								FileVO fileVo = selectedFileVoList.get(i);
								if(fileVo.isDir())	{
									// Folders move through FileUtil.fileMove(parent, name,
									// destination). Files move through fileFileMove and keep their
									// own name.
									FileUtil.fileMove(fileVo.getUpperPath(), fileVo.getfName(), tvFullPath.getText().toString());
								} else	{
									FileUtil.fileFileMove(fileVo.getUpperPath(), fileVo.getfName(), fileVo.getfName(),tvFullPath.getText().toString());
								}
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return listVo;
			}	
	
			@Override
			public void onPostExecute(ArrayList<FileVO> resultVoList) {
				try	{
					dialogEnd();
					// A null result means the copy stopped at a folder's own subtree, and the user
					// sees a toast saying it cannot be copied into a subfolder.
					if(resultVoList == null)	{
						Toast.makeText(mContext, "하위 디렉토리로 복사할수 없습니다.", Toast.LENGTH_LONG).show();
					}
					// This runs after every action, including deletes: the pending state is
					// cleared, the current folder is listed again and the bottom bar is restored.
					DCMFlag = "";
					selectedFileVoList = new ArrayList<FileVO>();
					refresh(tvFullPath.getText().toString());
					setCMDButtonSetting();
				} catch(Exception e)	{
					e.printStackTrace();
				}
			}
		}
		

	/**
	 * Shows a cancelable spinner for the task about to run.
	 */
	private void dialogStart() {
		try {
			// A dialog still shown by an earlier task goes first, so only one stays on screen.
			if(mDialog != null) mDialog.dismiss();
			mDialog = new ProgressDialog(this);
			mDialog.setCancelable(true);
			mDialog.setMessage("Doing Extreme Calculations...");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();
		} catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	/**
	 * Dismisses the last dialog that was started.
	 */
	private void dialogEnd()	{
		mDialog.dismiss();
	}
	

	@Override
    protected void onStart() {
       super.onStart();
    }

	@Override
    protected void onStop() {
       super.onStop();
    }

	@Override
	public void onBackPressed() {
		// Uses the same zoom transition as opening the settings screen.
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	}

	/**
	 * Builds the copy or move confirmation text from the snapshot, one blank-line-separated entry
	 * per row. A folder with children reads like "DCIM - 12 items"; files have a child count of 0
	 * and show only their name.
	 */
	private String getArrayListBeforeAction()	{
		String rtnVal = "";
		int cntFile = selectedFileVoList.size();
		for(int i=0; i<cntFile; i++)	{
			FileVO vo = selectedFileVoList.get(i);
			if(vo.getfChildCnt() > 0)	{
				rtnVal += vo.getfName() + " - " + vo.getfChildCnt() + " items" + "\n\n";
			} else	{
				rtnVal += vo.getfName() + "\n\n";
			}
		}
		return rtnVal;
	}
	

	/** 복사 실행 */
	private void DialogCopy() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setMessage(getArrayListBeforeAction()).setCancelable(true)
		.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try	{
					new FileDCMActionThread().execute("Copy");
					dialog.cancel();
				} catch(Exception e)	{
				}
			}
		}).setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();

		alert.setTitle(getString(R.string.file_copy_question));
		alert.setIcon(R.drawable.file_copy);
		alert.show();
	}
	
	/** 이동 실행 */
	private void DialogMove() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setMessage(getArrayListBeforeAction()).setCancelable(true)
		.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try	{
					new FileDCMActionThread().execute("Move");
					dialog.cancel();
				} catch(Exception e)	{
				}
			}
		}).setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alt_bld.create();

		alert.setTitle(getString(R.string.file_move_question));
		alert.setIcon(R.drawable.file_move);
		alert.show();
	}
	
	/** 삭제 실행 */
	private void DialogDelete() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setMessage(getFileNames()).setCancelable(true)
		.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try	{
					new FileDCMActionThread().execute("Delete");
					dialog.cancel();
				} catch(Exception e)	{
				}
			}
		}).setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = alt_bld.create();

		alert.setTitle(getString(R.string.file_delete_question));
		alert.setIcon(R.drawable.file_delete);

		alert.show();
	}
	
	/** 삭제큐 파일명 가져오기 */
	private String getFileNames()	{
		String rtnVal = "";
		ArrayList<Integer> alIdx = memoryFileListCustomAdapter.getChecked();
		int cntDelete = alIdx.size();
		for(int i=0; i<cntDelete; i++)	{
			FileVO vo = memoryFileListCustomAdapter.getItem(alIdx.get(i));
			if(vo.getfChildCnt() > 0)	{
				rtnVal += vo.getfName() + " - " + vo.getfChildCnt() + " items" + "\n\n";
			} else	{
				rtnVal += vo.getfName() + "\n\n";
			}
		}
		return rtnVal;
	}


	/**
	 * Builds one metadata map for an Android phone with install and launch links and opens a
	 * KakaoLink share with the store URL, a message, the package name and its version name. If
	 * KakaoLink reports no usable intent, nothing happens.
	 */
	private void sendKakao()	{
		try {
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
			metaInfoArray.add(metaInfoAndroid);

			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			if (kakaoLink.isAvailableIntent()) {
				String msg = getResources().getString(R.string.app_optionmenu_contents) + "";
				kakaoLink.openKakaoAppLink(this, _LINK_URL, msg , getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, getResources().getString(R.string.app_optionmenu_title) + "", "UTF-8", metaInfoArray);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
		
}
