/*
 * Base for the menu activities. Subclasses supply menus, names, a title bar and update, then call
 * one of the init methods. init builds mMenuMap from free flags and InAppMenuList purchase state,
 * and hooks swipe detection onto the scroll view. A horizontal fling steps the target month or
 * year in the Settings singleton, chosen by getSetBuyMenu, and then calls update. onClick builds a
 * single-choice purchase dialog from the subclass menus, the set item and myungpoom, and passes
 * the chosen product id to InAppService.buyItem.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.Settings;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.User;
import com.garbetra.unselite.DefineUnseLite.PremiumUnseMenu;
import com.garbetra.unselite.InAppMenuList.InAppMenu;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import others.kakao.KakaoUtil;

/***************************************************************************
 *   프리미엄 운세 메뉴 기본 Activity
  **************************************************************************/
public abstract class UnseLiteBaseActivity extends AppCompatActivity {
	UpdateUI titleBar = null;
	boolean[] mMenuMap = null; // 메뉴별 구입 여부를 저장하고 있는 Bool값 Map
	/**
	 * Subclasses fill and render this text list; its entries line up with the menu slots.
	 */
	ArrayList<String> cList = new ArrayList<String>();

	/**
	 * A single instance is returned by getUpdateRunnable, so other code can schedule a refresh
	 * without holding the activity type.
	 */
	final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};
	
	abstract protected UpdateUI     getTitleBar();        // 타이틀바 반환함수
	abstract public void            update();	          // 갱신함수
	abstract protected int		    getMenuCount();       // 메뉴 개수 얻어오는 함수
	abstract protected String	    getMenuName(int index); // 메뉴명 얻어오는 함수 (index : 0~7)
	abstract protected PremiumUnseMenu[] getMenus();      // 서브메뉴 enum 전체 반환 함수
	abstract protected PremiumUnseMenu   getSetBuyMenu(); // 전체메뉴구매 enum 반환 함수
	abstract protected String 		getSectionName();     // 섹션명 반환 함수

	/**
	 * 초기화함수(첫번째 메뉴는 무조건 무료)
	 * @param menus 전체메뉴
	 */
	protected void init(PremiumUnseMenu[] menus) {
		// Index 0 is written without a length check, so menus must not be empty.
		boolean[] isFree = new boolean[menus.length];
		isFree[0] = true; // 첫번째는 무조건 무료!
		for(int i = 1; i < isFree.length; i++) {
			isFree[i] = false;
		}

        mMenuMap = getMenuMap(menus, isFree);
    }

	/**
	 * 무료메뉴 지정 초기화함수
	 * @param menus 전체메뉴
	 * @param isFree 메뉴별 무료 여부
	 */ 
	protected void init(PremiumUnseMenu[] menus, boolean[] isFree) {
		// isFree is indexed once per menu, so it must be at least as long as menus.
		mMenuMap = getMenuMap(menus, isFree);
	}

	/**
	 * 모든 서브메뉴 무료 전용 초기화함수
	 * @param menus 전체메뉴
	 */
	protected void initForAllFreeMenu(PremiumUnseMenu[] menus) {
		// With every flag true, getMenuMap never queries purchase state.
		boolean[] isFree = new boolean[menus.length];
		for(int i = 0; i < isFree.length; i++) {
			isFree[i] = true;
		}

		mMenuMap = getMenuMap(menus, isFree);
	}

	/**
	 * Works like the three-argument overload, but also passes contentTitle to
	 * KakaoUtil.kakaoSendForUnse. The layout must contain R.id.kakaotalk.
	 */
	protected void addKakaoTalk(String content, String contentTitle, String title, Activity ac) {
		if (content.length() > 225) {
			content = content.substring(0, 225);
		}
		// The text is fixed when this is called, so later changes to cList don't change what a
		// click sends. For example, 300 characters become the first 225 plus "... 더보기".
		final String kakaoContent = content.concat("... 더보기");

		ImageButton b = (ImageButton)findViewById(R.id.kakaotalk);
		b.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				System.out.println(kakaoContent);
				KakaoUtil.kakaoSendForUnse(kakaoContent, contentTitle, ac, title);
			}});
	}

	protected void addKakaoTalk(String content, String title, Activity ac) {
		if (content.length() > 225) {
			content = content.substring(0, 225);
		}
		final String kakaoContent = content.concat("... 더보기");

		ImageButton b = (ImageButton)findViewById(R.id.kakaotalk);
		b.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				System.out.println(kakaoContent);
				KakaoUtil.kakaoSendForUnse(kakaoContent, ac, title);
			}});
	}

	public Runnable getUpdateRunnable() {
		return updateRunnable;
	}
	   
    /**
     * Returns null when the layout has no scroll_contentview, and loadUIBase then attaches
     * nothing.
     */
    protected View getContentsView() {
    	return findViewById(R.id.scroll_contentview);
    }
    
    /**
     * 유저원형별 색상반환함수
     * @param user: User객체
     * @return 남성은 리소스의 manColor, 여성은 womanColor
     */
	int getNameColor(User user) {
		return (user._sex == Define.Sex.MAN.ordinal()) ? R.color.manColor : R.color.womanColor;
	}
	
	protected void loadUIBase() {
		if (getContentsView() == null) return;
		// A horizontal fling moves the target month or year; the rest of the touch stream stays
		// with the ScrollView.
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the gesture's down event was not seen. A fling counts only
				// when its horizontal speed is greater than its vertical speed.
				if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
				// A finger moving left calls swipeLeft, which steps forward.
				if (e2.getX() < e1.getX()) swipeLeft();
				else swipeRight();
				return true;
			}
		});
		getContentsView().setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
    
    enum Direction {
		LEFT, RIGHT
	}
    
    protected void swipeRight() {
    	
    	handleSwipes(Direction.RIGHT);
	}
	
	protected void swipeLeft() {
		
		handleSwipes(Direction.LEFT);
	}
	
	private void handleSwipes(Direction direction) {

    	// Left steps forward. For set_month, month 12 becomes 1 and the month's year goes up by
    	// one.
    	if(direction == Direction.LEFT) {
			switch(getSetBuyMenu()) {
				case set_month:
					int year3 = Settings.getInstance().getTargetYearForMonth();
					int month = Settings.getInstance().getTargetMonth()+1;
					if(month == 13) {
						month = 1;
						year3++;
					}
					Settings.getInstance().setTargetYearForMonth( year3 );
					Settings.getInstance().setTargetMonth( month);
					break;
				// set_samjae, set_newyear and set_tojung all step the shared target year, which
				// getTargetYear returns.
				case set_samjae:
					int year2 = Settings.getInstance().getTargetYear();
					year2++;
					Settings.getInstance().setTargetYear( year2 );
					break;
				case set_newyear:
				case set_tojung:
					int year1 = Settings.getInstance().getTargetYear();
					year1++;
					Settings.getInstance().setTargetYear( year1 );
					break;
				default:
					break;
			}
		}
    	// Right steps back. For set_month, month 1 becomes 12 and the month's year goes down by
    	// one.
    	if(direction == Direction.RIGHT) {
			switch(getSetBuyMenu()) {
				case set_month:
					int year3 = Settings.getInstance().getTargetYearForMonth();
					int month = Settings.getInstance().getTargetMonth()-1;
					if(month == 0) {
						month = 12;
						year3--;
					}
					Settings.getInstance().setTargetYearForMonth( year3 );
					Settings.getInstance().setTargetMonth( month);
					break;
				case set_samjae:
					int year2 = Settings.getInstance().getTargetYear();
					year2--;
					Settings.getInstance().setTargetYear( year2 );
					break;
				case set_newyear:
				case set_tojung:
					int year1 = Settings.getInstance().getTargetYear();
					year1--;
					Settings.getInstance().setTargetYear( year1 );
					break;
				default:
					break;
			}

		}

    	// update runs for every direction and menu type, including set items with no case here,
    	// where nothing in Settings changed.
    	update();
	}
	
	/**
	 * The search starts at index 1, so a match at index 0 and no match both return 0.
	 */
	public int getMenuMapIndexFromMenu(PremiumUnseMenu[] pum, PremiumUnseMenu menu) {
		for(int i = 1; i < pum.length; i++) {
			if(pum[i] == menu)
				return i;
		}
		return 0;
	}
	
    /**
     * A free entry is true without a lookup; any other entry takes InAppMenuList's purchase state
     * for that menu. Each call also reattaches the swipe listener through loadUIBase.
     */
    public boolean[] getMenuMap(PremiumUnseMenu[] pum, boolean[] isFree) {
        boolean[] b = new boolean[pum.length];

        for(int i = 0; i < pum.length; i++) {
            if (isFree[i] == false) {
                b[i] = InAppMenuList.getInstance().getInAppMenu(pum[i]).isPurchased();
            } else
                b[i] = true;
        }

        loadUIBase();
        
        return b;
    }
    
	//isAvailableMenu
	public boolean isAvailableMenu(int index) {
		// An index at or beyond the map length counts as unavailable. init must have run first so
		// that mMenuMap exists.
		if( index < mMenuMap.length ) {
			return mMenuMap[index];
		}
		return false;
	}
	
	/**
	 * The selection is shared by the dialog's item listener and its buy button.
	 */
	int mSelectedItem = 0;
	/**
	 * Entries without a product id are skipped. The myungpoom or myungpoom_sale2000 price is read
	 * as the discounted total, and each unpurchased entry becomes a row.
	 */
	private void makeBuyMenu(ArrayList<InAppMenu> iMenu, String moreSection) {
		BigDecimal curPrice = BigDecimal.valueOf(0), moredPrice = BigDecimal.valueOf(0);

        int msgCount = 0;
        String moredPriceS = "";
        ArrayList<String> menuTitleList = new ArrayList<String>();
        ArrayList<PremiumUnseMenu> mbuyMenuList = new ArrayList<PremiumUnseMenu>();
		for (int i = 0; i < iMenu.size(); i++) {
			InAppMenu m = iMenu.get(i);
			if (m.getProductId() == null) continue;

            System.out.println( m.getProductId() );
						
			System.out.println("tttt" + m.getTitle());
			
            if (m.getProductId().compareTo("myungpoom") == 0 || m.getProductId().compareTo("myungpoom_sale2000") == 0) {
                try {
                    moredPriceS = m.getPrice();
                    moredPrice = InAppService.parsePrice(moredPriceS, Locale.getDefault());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
			
			{
				if (m.isPurchased() == false) {
					if( m.getMenu() == PremiumUnseMenu.myungpoom_sale2000)
						menuTitleList.add(m.getTitle() + "(" + m.getPrice() + ") 2,000원 쿠폰적용됨");
					else
						menuTitleList.add(m.getTitle() + "(" + m.getPrice() + ")");
					mbuyMenuList.add(m.getMenu());

					// Once any row is added, the second row, index 1, is preselected.
					msgCount = 1;
				}
			}
		}

        mSelectedItem = msgCount;


        String[] menu = new String[menuTitleList.size()];
		menuTitleList.toArray(menu);
		AlertDialog.Builder ad = new AlertDialog.Builder(this);

        BigDecimal originPrice = InAppService.getInstance(this).getTotalPrice();
        // The percentage is truncated. For example, 7,000 against 10,000 gives per 70, and the
        // title shows a 30% discount.
        int per = (int) (moredPrice.multiply(new BigDecimal(100)).doubleValue() / originPrice.doubleValue());
		ad.setTitle(Html.fromHtml(
		        "<strong><font color=\"#000000\" > " +
                "모든메뉴 구매 " + (100 - per) + "% 할인 중<br> (</font>" +
                "<font color=\"#000000\">" + new DecimalFormat("#,###.##").format(originPrice.doubleValue()) + "</font>" +
                " → " +
                "<font color=\"#FF0000\" >" + moredPriceS + "</font>" +
                "<font color=\"#000000\" >)</font></strong>"));
		ad.setSingleChoiceItems(menu, msgCount, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    mSelectedItem = which;
                System.out.println(which);
			}
		}).setPositiveButton("구매하기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The bounds check stops the purchase when no row is selected or the list is
				// empty.
				if (mSelectedItem >= 0 && mSelectedItem < mbuyMenuList.size()) {
				    System.out.println("))))))))))))))  " + mSelectedItem);
				    System.out.println(menuTitleList.get(mSelectedItem));
				    System.out.println(mbuyMenuList.get(mSelectedItem));
                    PremiumUnseMenu clicked = mbuyMenuList.get(mSelectedItem);
                    System.out.println("clicked = " + clicked);
                    // The selected enum is mapped back to its InAppMenu so its product id can be
                    // bought.
                    InAppMenu curm = InAppMenuList.getInstance().getInAppMenu(clicked);
                    
                    InAppService.getInstance(UnseLiteBaseActivity.this).buyItem(curm.getProductId());
				}
			}
		}).setNegativeButton("취소하기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}
	
	public void onClick(View v) {
		ArrayList<InAppMenu> buyInAppMenuList;
		// 모든메뉴보기
        List<PremiumUnseMenu> list = new ArrayList<>(Arrays.asList(getMenus()));
        list.add(getSetBuyMenu());
        list.add(PremiumUnseMenu.myungpoom);
		buyInAppMenuList = InAppMenuList.getInstance().getPurchaseList( list.toArray( new PremiumUnseMenu[list.size()]));

		// The clicked view's tag must be a String or null, or this cast throws.
		String sNextSection = (String)v.getTag();
        makeBuyMenu(buyInAppMenuList, sNextSection);
	}

    //-- 모든 서브메뉴를 사용가능으로 설정
    void setAllSubMenuMap() {
		// Marks every slot available in place. Buttons and texts only change on the next update.
		for(int i = 0; i < mMenuMap.length; i++) {
			mMenuMap[i] = true;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
