/*
 * Static data-access helpers for the position, record, category, item and language tables. Each
 * call creates a new PrepareStatement from the given context and builds a WHERE clause by string
 * concatenation. A mapper turns the returned rows into objects, and inserts go through a
 * parameterized statement filled by a binder. String values pass through escape before being
 * placed between quotes, while numeric values are concatenated directly.
 */
package com.talvono.databases;

import android.app.Activity;
import android.content.Context;

import com.talvono.databases.binder.PositionBinder;
import com.talvono.databases.mapper.CategoryMapper;
import com.talvono.databases.mapper.ItemMapper;
import com.talvono.databases.mapper.LanguageMapper;
import com.talvono.databases.mapper.PositionMapper;
import com.talvono.databases.mapper.RecordMapper;
import com.talvono.object.Category;
import com.talvono.object.Item;
import com.talvono.object.Language;
import com.talvono.object.NewPosittionInfo;
import com.talvono.object.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseUtility {
	/**
	 * Postition Table
	 */

	private static String STRING_SQL_INSERT_INTO_TABLE_POSITION = "INSERT OR REPLACE INTO "
			+ DatabaseConfig.tblPosition
			+ "(htmlId,tabIndex,position,isSavePosition,indexList,top) VALUES (?, ?, ?, ?, ?, ?)";

	/**
	 * Escape single quotes for use inside a quoted SQL string literal
	 */
	private static String escape(String value) {
		// Doubling quotes keeps the value inside its literal: O'Neil becomes O''Neil, so
		// "htmlId='O''Neil'" still parses as one string. A null input returns null, which
		// concatenation turns into the text "null".
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Get postitionInfo by code
	 */

	public static NewPosittionInfo getPositionById(Context context, String code,
			int tabIndex) {
		PrepareStatement prepareStatement = new PrepareStatement(context);
		ArrayList<NewPosittionInfo> listPosition = prepareStatement.select(
				DatabaseConfig.tblPosition, "*", "htmlId='" + escape(code)
						+ "' and tabIndex=" + tabIndex, new PositionMapper());
		// Only the first matching row is returned, and null means no position is stored for this
		// htmlId and tab.
		if (listPosition.size() > 0)
			return listPosition.get(0);
		else
			return null;
	}

	/**
	 * Get isSavePosition by code
	 */

	public static boolean isSavePosition(Context context, String code,
			int tabIndex) {
		PrepareStatement prepareStatement = new PrepareStatement(context);
		ArrayList<NewPosittionInfo> listPosition = prepareStatement.select(
				DatabaseConfig.tblPosition, "*", "htmlId='" + escape(code)
						+ "' and tabIndex=" + tabIndex, new PositionMapper());
		// A missing row reads as false, the same as a row saved with isSavePosition 0.
		if (listPosition.size() > 0)
			return listPosition.get(0).isSavePosition();
		else
			return false;
	}

	/**
	 * Delete positionInfo by code
	 */
	public static boolean deletePosittionNotStick(Context context, String code) {
		PrepareStatement prepareStatement = new PrepareStatement(context);
		String sql = "delete from " + DatabaseConfig.tblPosition
				+ " where htmlId='" + escape(code) + "' and isSavePosition=0";
		// Removes unsaved rows for this htmlId across every tabIndex. Rows with isSavePosition 1
		// are kept.
		return prepareStatement.query(sql, null);
	}

	/**
	 * Check if Position existed
	 */
	public static boolean checkExistPositionRow(Context context, String code,
			int tabIndex) {
		PrepareStatement prepareStatement = new PrepareStatement(context);
		ArrayList<NewPosittionInfo> listPosition = prepareStatement.select(
				DatabaseConfig.tblPosition, "*", "htmlId='" + escape(code)
						+ "' and tabIndex=" + tabIndex, new PositionMapper());
		return listPosition.size() > 0;
	}

	/**
	 * Update PositionInfo by code
	 */
	public static boolean updateCurrentPostionIndex(Context context, String code,
			int tabIndex, int currPosition, int indexList, int top,
			boolean choice) {
		PrepareStatement prepareStatement = new PrepareStatement(context);
		// The boolean is stored as 1 or 0. For example, currPosition 120, choice true, indexList 3
		// and top -5 give "position=120, isSavePosition=1, indexList=3, top=-5".
		String updateClause = "position=" + currPosition + ", isSavePosition="
				+ ((choice) ? 1 : 0) + ", indexList=" + indexList + ", top="
				+ top;
		String clause = "htmlId='" + escape(code) + "' and tabIndex=" + tabIndex;
		// An update only changes existing rows. Creating a row is done through addNewPostionIndex.
		return prepareStatement.update(DatabaseConfig.tblPosition,
				updateClause, clause);
	}

	/**
	 * Insert new 1 position to table Postition
	 */
	public static boolean addNewPostionIndex(Context context,
			NewPosittionInfo newPosittionInfo) {
		PrepareStatement statement = new PrepareStatement(context);
		// INSERT OR REPLACE replaces a row that conflicts on a unique key instead of failing.
		// PositionBinder fills the six placeholders in the listed column order.
		return statement.insert(STRING_SQL_INSERT_INTO_TABLE_POSITION,
				newPosittionInfo, new PositionBinder());
	}

	/**
	 * Record Table
	 */

	/**
	 * Get all record info
	 */

	public static List<RecordInfo> getListRecord(Activity activity) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		return prepareStatement.select(DatabaseConfig.tblRecord, "*", "",
				new RecordMapper());
	}

	/**
	 * Update RecordInfo by id
	 */
	public static boolean updateRecord(Context context, String id, int quantity) {
		String updateClause = "quantity=" + quantity;
		// The id is placed without quotes or escaping, so it must be numeric text: "7" gives
		// "id=7".
		String clause = "id=" + id;
		PrepareStatement prepareStatement = new PrepareStatement(context);
		return prepareStatement.update(DatabaseConfig.tblRecord,
				updateClause, clause);
	}

	/**
	 * Category Table
	 */

	/**
	 * Get list All Category
	 */

	public static ArrayList<Category> getListAllCategory(Activity activity) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		return prepareStatement.select(DatabaseConfig.tblCategory, "*", "",
				new CategoryMapper());

	}

	/**
	 * Get list Favourite
	 */

	public static ArrayList<Category> getListFavourite(Activity activity) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		// Favourites are the category rows whose isFavourite column equals 1.
		return prepareStatement.select(DatabaseConfig.tblCategory, "*",
				"isFavourite= 1", new CategoryMapper());

	}

	/**
	 * set Favourite by code
	 */

	public static boolean updateFavourite(Activity activity, String codeS,
			int isFavourites) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		String updateClause = "isFavourite=" + isFavourites;
		// Rows are matched on the code column here, while isFavorite matches on the id column.
		String clause = "code='" + escape(codeS) + "'";
		return prepareStatement.update(DatabaseConfig.tblCategory,
				updateClause, clause);
	}

	/**
	 * Check if Category with given id is a favourite
	 */
	public static boolean isFavorite(Context context, String code) {
		System.out.println("### isFavorite = " + code);
		PrepareStatement prepareStatement = new PrepareStatement(context);
		String clause = "id='" + escape(code) + "' and isFavourite = 1";
		// Using ">= 1" means several matching rows still give true.
		return prepareStatement.count(DatabaseConfig.tblCategory, clause) >= 1;
	}

	/**
	 * Get List Category by language and parent
	 */
	public static ArrayList<Category> getListCategory(Activity activity, String languageCode,
			String parentCode) {
		System.out.println("### getListCategory  " + parentCode);
		PrepareStatement prepareStatement = new PrepareStatement(activity);

		// With "en" and "0" the clause is "languageCode='en'and parentCode='0'". SQLite accepts
		// the missing space after the closing quote.
		String clause = "languageCode='" + escape(languageCode)
				+ "'and parentCode='" + escape(parentCode) + "'";
		return prepareStatement.select(DatabaseConfig.tblCategory, "*",
				clause, new CategoryMapper());
	}

	/**
	 * Get List Sub Category
	 */

	public static ArrayList<Category> getListSubCate(Activity activity,
			String parentCode) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		System.out.println("### getListSubCate  " + parentCode);
		// No language filter is applied, so children of parentCode in every language are returned.
		String clause = "parentCode='" + escape(parentCode) + "'";
		return prepareStatement.select(DatabaseConfig.tblCategory, "*",
				clause, new CategoryMapper());

	}

	/**
	 * Count Sub Category
	 */
	public static int getListSubCateSize(Activity activity, String parentCode) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		System.out.println("### getListSubCate  " + parentCode);
		String clause = "parentCode='" + escape(parentCode) + "'";
		// Uses the same clause as getListSubCate but only counts rows, without mapping them.
		return prepareStatement.count(DatabaseConfig.tblCategory, clause);
	}

	/**
	 * Item Table
	 */

	/**
	 * Get List Item
	 */
	public static ArrayList<Item> getItem(Activity activity, String categoryCode) {
		System.out.println("### getItem  " + categoryCode);
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		// The ORDER BY travels inside the clause string, so only visible items return, in
		// ascending id order.
		String clause = "categoryCode='" + escape(categoryCode) + "' and isVisible = 1 ORDER BY id ASC";
		return prepareStatement.select(DatabaseConfig.tblItem, "*",
				clause, new ItemMapper());
	}

	/**
	 * Get Category by code
	 */
	public static ArrayList<Category> getCategoryDetail(Activity activity,
			String code) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		// Returns a list, which is empty when no category has this code.
		String clause = "code ='" + escape(code) + "'";
		return prepareStatement.select(DatabaseConfig.tblCategory, "*",
				clause, new CategoryMapper());
	}

	/**
	 * Language Table
	 */

	/**
	 * Get list Language
	 */

	public static ArrayList<Language> getListLanguage(Activity activity) {
		PrepareStatement prepareStatement = new PrepareStatement(activity);
		return prepareStatement.select(DatabaseConfig.tblLanguage, "*", "",
				new LanguageMapper());
	}

	/**
	 * Get Category By keyword
	 */

	public static ArrayList<Category> getSearch(Activity activity,
			String keyword) {

		PrepareStatement prepareStatement = new PrepareStatement(activity);
		// Escaping protects quotes only, so % and _ in the keyword still act as LIKE wildcards.
		// Matching is by substring, and SQLite's LIKE ignores case for ASCII letters.
		String clause = "name LIKE '%" + escape(keyword) + "%'";
		return prepareStatement.select(DatabaseConfig.tblCategory, "*",
				clause, new CategoryMapper());
	}

}
