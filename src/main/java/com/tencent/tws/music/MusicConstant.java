/*
 * Names used by the music exchange between phone and watch. They include one-byte command codes,
 * this app's broadcast actions, package names of several music players, action strings broadcast
 * by the stock player and by several others, and keys for play state, track details and volume.
 */
package com.tencent.tws.music;

public class MusicConstant {

	/**
	 * The subdirectory name used for music files.
	 */
	public static final String Music_FILE_DIR = "music";
	
	/**
	 * command
	 */
	public final static byte[] playOrPause = new byte[] { 0x65 };
	/**
	 * This group's codes run consecutively from 0x65 to 0x6A, and none of them overlaps the 0x0A
	 * to 0x11 codes below. Because final fixes only the array reference, writing to element 0
	 * would change a code for every user.
	 */
	public final static byte[] sendCommandToAlbum = new byte[] { 0x66 };
	public final static byte[] playMusic = new byte[] { 0x67 };
	public final static byte[] pauseMusic = new byte[] { 0x68 };
	public final static byte[] stopMusic = new byte[] { 0x69 };
	public final static byte[] sendAlbumActual = new byte[] { 0x6A };
	
	/**
	 * phone command
	 */
	public final static byte[] startMusicPlayer = new byte[] { 0x0A };
	/**
	 * The phone-side codes run consecutively from 0x0A to 0x0F.
	 */
	public final static byte[] exitMusicPlayer = new byte[] { 0x0B };
	public final static byte[] sendMusicOver = new byte[] { 0x0C };
	public final static byte[] previousTrack = new byte[] { 0x0D };
	public final static byte[] nextTrack = new byte[] { 0x0E };
	public final static byte[] sendALBUMOver = new byte[] { 0x0F };
	
	/**
	 * The scene-control results continue the sequence at 0x10 and 0x11.
	 */
	public final static byte[] sceneControlledOk = new byte[] { 0x10 };
	public final static byte[] sceneControlledError = new byte[] { 0x11 };
	
	/**
	 * Broadcast action
	 */
	public final static String actionCommand = "com.tencent.tws.music.messagerecv";
	
	/**
	 * This app's own actions for previous track, next track, album over and volume setting.
	 */
	public final static String actionPrevious = "com.tencent.tws.music.previous";
	
	public final static String actionNext = "com.tencent.tws.music.next";
	
	public final static String actionAlbumOver = "com.tencent.tws.album.over";
	
	public final static String actionVolumeSetting = "com.tencent.tws.volume.setting";
	
	/**
	 * This is the platform's own volume-change broadcast action, not one defined by this app.
	 */
	public final static String actionVolumeChanged = "android.media.VOLUME_CHANGED_ACTION";
	
    /**
     * LauncherPackage
     */
    public final static String LauncherPackage = "com.tencent.tws.launcher";

    /*
     * Music show on watch
     */
    public final static String PACKAGE_MUSIC_QQ = "com.tencent.qqmusic";// QQ音乐
    /**
     * Package names of other music players, one constant per app; the trailing comments give each
     * app's display name.
     */
    public final static String PACKAGE_MUSIC_XIAOMI = "com.miui.player";// 小米音乐
    public final static String PACKAGE_MUSIC_NETEASY = "com.netease.cloudmusic";// 网易云音乐
    public final static String PACKAGE_MUSIC_DOUBAN = "com.douban.radio";// 豆瓣电台
    public final static String PACKAGE_MUSIC_XIAMI = "fm.xiami.main";// 虾米音乐
    public final static String PACKAGE_MUSIC_KUGOU = "com.kugou.android";// 酷狗音乐
    public final static String PACKAGE_MUSIC_BAIDU = "com.ting.mp3.android";// 百度音乐
    public final static String PACKAGE_MUSIC_KUWO = "cn.kuwo.player";// 酷我音乐
    public final static String PACKAGE_MUSIC_MEIZU = "com.meizu.media.music";// 魅族音乐
    public final static String PACKAGE_MUSIC_COOLPAD = "com.coolpad.music";// 酷派音乐
    public final static String PACKAGE_MUSIC_SAMSUNG = "com.sec.android.app.music";// 三星音乐
    public final static String PACKAGE_MUSIC_TIANTIANDONGTING = "com.sds.android.ttpod";//天天动听
    
    /**
     * send message address
     */
    public final static String SendMessageToWear = "com.tencent.tws.music.messagesend";
    
    /**
     * Holds the same string as actionCommand, so both constants name one broadcast action.
     */
    public final static String SendMessageToPhone = "com.tencent.tws.music.messagerecv";
    
    /**
     * Music Action receiver
     */
    //android默认系统播放器广播接收者
    public final static String DefaultMusicMetaChangeAction = "com.android.music.metachanged";
    /**
     * Actions from the stock player for metadata change, play-state change and playback complete;
     * the constant named Default holds the queue-changed action.
     */
    public final static String DefaultMusicPlayStateChangeAction = "com.android.music.playstatechanged";
    public final static String DefaultMusicPlayCompleteAction = "com.android.music.playbackcomplete";
    public final static String Default = "com.android.music.queuechanged";
	
	//酷狗播放器
    public final static String KuGouMusicMetaChangeAction = "com.kugou.android.music.metachanged";
    /**
     * Each of the following groups repeats the metadata, play-state and, where present,
     * playback-complete actions under one player's package prefix. The group whose strings begin
     * com.ting.mp3 uses different suffixes.
     */
    public final static String KuGouMusicPlayStateChangeAction = "com.kugou.android.music.playstatechanged";
    public final static String KuGouMusicPlaybackCompleAction = "com.kugou.android.music.playbackcomplete";

    //三星音乐
    public final static String SumsungMusicPlayStateChangeAction = "com.sec.android.app.music.playstatechanged";
    public final static String SumsungMusicPlayCompleteAction = "com.sec.android.app.music.playbackcomplete";
    public final static String SumsungMusicMetaChangeAction = "com.sec.android.app.music.metachanged";

    //三星音乐
    public final static String Sumsung1MusicPlayStateChangeAction = "com.samsung.sec.android.MusicPlayer.playstatechanged";
    public final static String Sumsung1MusicPlayCompleteAction = "com.samsung.sec.android.MusicPlayer.playbackcomplete";
    public final static String Sumsung1MusicMetaChangeAction = "com.samsung.sec.android.MusicPlayer.metachanged";

    //百度音乐
    public final static String BaiduMusicMetaChangeAction = "com.ting.mp3.playinfo_changed";
    public final static String BaiduPlayStateChangeAction = "com.ting.mp3.playing_state_changed";

    //Miui音乐
    public final static String MiuiMusicPlayStateChangeAction = "com.miui.player.playstatechanged";
    public final static String MiuiMusicPlaybackCompleteAction = "com.miui.player.playbackcomplete";
    public final static String MiuiMusicMetaChangeAction = "com.miui.player.metachanged";
    
    /**
     * Music attribute
     */
    public final static String PLAYING = "playing";
    /**
     * Extra keys for the artist, track and album, alongside play state and volume level.
     */
    public final static String ARTIST_NAME = "artist";
    public final static String TRACK_NAME = "track";
    public final static String ALBUM_NAME = "album";
    public final static String VOLUME_LEVEL = "volume_level";
    
    /**
     * This app's actions for starting and exiting music, play-state change, sending a song or
     * phone command, and the album path.
     */
    public final static String MusicStartAction = "com.tencent.tws.music.active";
    
    public final static String MusicExitAction = "com.tencent.tws.music.exit";
    
    public final static String MusicPlayOrPause = "com.tencent.tws.music.playstatechanged";
    
    public final static String MusicSendSong = "com.tencent.tws.music.song";
    
    public final static String MusicSendPhoneCommand = "com.tencent.tws.music.command";
    
    public final static String MusicAlbumPath = "com.tencent.tws.music.albumpath";
    
	/**
	 * Keys for track info and album path name; the latter is a different string from
	 * MusicAlbumPath.
	 */
	public final static String Music_Track_Info = "com.tencent.tws.music.trackinfo";

	public final static String Music_Album_Path_name = "com.tencent.tws.music.path.name";
}
