package com.valrovo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteException;

import com.valrovo.AppTest;
import com.valrovo.data.BaseInfo;

import org.junit.Test;

import java.util.ArrayList;

public class OperatorTest extends AppTest {

	@Test
	public void aBatchIsStoredWholeOrNotAtAllAndAFailedOneThrows() {
		InfoOperator op = new InfoOperator();
		ArrayList<BaseInfo> batch = new ArrayList<BaseInfo>();
		for (String content : new String[] { "问好", null }) {
			BaseInfo info = new BaseInfo();
			info.content = content;
			info.type = "1";
			info.disable = "1";
			batch.add(info);
		}
		assertThrows(IllegalArgumentException.class, () -> op.batchInsert(batch));
		assertEquals(0, op.queryAll2ArrayList("manners").size());

		batch.remove(1);
		op.batchInsert(batch);
		assertEquals(1, op.queryAll2ArrayList("manners").size());
	}

	@Test
	public void anUnknownTypeIsRefusedAndAnUnknownTableFindsNothing() {
		InfoOperator op = new InfoOperator();
		BaseInfo info = new BaseInfo();
		info.content = "问好";
		info.type = "9";
		info.disable = "1";
		ArrayList<BaseInfo> batch = new ArrayList<BaseInfo>();
		batch.add(info);
		assertThrows(SQLiteException.class, () -> op.batchInsert(batch));
		assertEquals(0, op.queryAll2ArrayList("manners").size());
		assertEquals(0, op.queryAll2ArrayList("nosuch").size());
	}
}
