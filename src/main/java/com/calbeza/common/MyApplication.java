/*
 * Lives as long as the process and is reached by casting getApplicationContext. onCreate sets up
 * the shared ImageLoader once, before any screen uses it.
 */
package com.calbeza.common;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's state: loginnum 0 is logged out, 1 logged in as login.
 */
public class MyApplication extends Application {
	/**
	 * Stays 0 until setLoginnum runs; Bound_mobile sets it to 1 after a successful bind.
	 */
	private int loginnum;
	private Login login;
	private String phone;

	@Override
	public void onCreate() {
		super.onCreate();
		// images of the shop's own host (the avatar) follow the shop.server setting as HomeConfig does
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						return super.getStreamFromNetwork(HomeConfig.target(imageUri), extra);
					}
				}).build());
	}

	public int getLoginnum() {
		return loginnum;
	}

	public void setLoginnum(int loginnum) {
		this.loginnum = loginnum;
	}

	public Login getLogin() {
		return login;
	}

	public void setLogin(Login login) {
		this.login = login;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
