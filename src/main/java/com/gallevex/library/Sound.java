/*
 * Wraps a SoundPool for short effects and a single MediaPlayer for music, with master, music and
 * effect volumes multiplied together. Effects are addressed by integer handles that index parallel
 * arrays: _effectID holds the pool sample id, _effectPool the last stream id, and _effectType
 * whether the effect was loaded up front or on first play. Direct effects are only recorded in
 * _soundMap at load time; PlayEffect starts their load and the load-complete listener plays them.
 * Init must run before any other method, and release frees both players.
 */
package com.gallevex.library;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.gallevex.pansam.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;

public class Sound 
{
	public Context _context;
	/**
	 * Maximum number of effect streams the pool plays at the same time.
	 */
	public static final int soundPoolCount = 4;
	public static final int DIRECT_EFFECT = 2;
	public static final int EFFECT = 1;

	private SoundPool sounds;
	/**
	 * Size of every per-handle array; handles come from _currentEffectIndex, which grows by one
	 * per registered effect and is never reset, so at most this many effects can be registered
	 * over the object's life.
	 */
	public static final int _effectCount = 1024;
	private int [] _effectID = new int [_effectCount];
	/**
	 * Stream id from the last play of each handle. 0 means never started or stopped by
	 * StopAllEffect, and the pause, resume and volume loops skip those entries.
	 */
	private int [] _effectPool = new int [_effectCount];
	/**
	 * Set by StopEffect and cleared by PlayEffect, so Resume leaves a stopped effect paused.
	 */
	private boolean [] _effectStopped = new boolean [_effectCount];
	/**
	 * EFFECT or DIRECT_EFFECT per handle; an unused handle keeps the default 0, which matches
	 * neither.
	 */
	private int [] _effectType = new int [_effectCount];
	
	private AudioManager _audioManager;
	
	
	private MediaPlayer music; 
	private FileInputStream fs;

	public float _masterVolume = 1;
	public float _musicVolume = 1;
	public float _effectVolume = 1;
	public boolean _pauseMusic = false;
	
	public int _currentEffectIndex = 0;
	
	/**
	 * Direct effects keyed by handle; an entry is removed once its sample has loaded and played.
	 */
	HashMap <Integer,EffectInfo> _soundMap;
	
	/**
	 * _loading is set once PlayEffect has started the load, which keeps PlayEffect from loading
	 * the same file twice.
	 */
	private class EffectInfo
	{
		private String _path;
		private boolean _loading;
	}

    public void Init(Context context)
    {
        this._context = context;
        _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        nativeSoundCallBack();
        
        for (int i=0; i<_effectCount; i++)
        {
        	// -1 marks a handle with no loaded sample.
        	_effectID[i] = -1;
        }
        
        for (int i=0; i<_effectCount; i++)
        {
        	_effectPool[i] = 0;
        }        
        
        sounds = new SoundPool(Sound.soundPoolCount,AudioManager.STREAM_MUSIC, 0);
        
        music = new MediaPlayer();
       
              
        sounds.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() 
        {
        	@Override
        	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) 
        	{
        	    
        		for(int i=0; i<_effectCount ; i++)
        		{
        			// Samples loaded by LoadEffect are only played on request, so their completion
        			// is ignored here.
        			if(_effectID[i] == sampleId && _effectType[i] == EFFECT)
        			{
        				return;
        			}
        		}
        	    	    		Iterator<Integer> it = _soundMap.keySet().iterator();
        			
        				// a direct effect finished loading: play it once and forget its entry
        				while(it.hasNext())
        				{
        					int index = it.next();
        					if(sampleId == _effectID[index])
        					{
        			    		// Plays at master times effect volume, priority 1, no loop and
        			    		// normal rate; the stream id is kept so pause, resume and volume
        			    		// calls reach it.
        			    		_effectPool[index] = sounds.play(sampleId, _masterVolume*_effectVolume, _masterVolume*_effectVolume, 1, 0, 1.0f);
        					   _soundMap.remove(index);
        					   return;
        					}
        			}
        		
        	}
        });       
        
        

        
        // The listener reads _soundMap only when a load finishes, and loads begin after Init
        // returns, so creating the map here still precedes any use.
        _soundMap = new HashMap <Integer, EffectInfo>();
        _soundMap.clear();
    }
    
   
    /**
     * Registers a path without loading it: the handle is reserved and typed DIRECT_EFFECT, and the
     * file is loaded by the overload below on the first PlayEffect. Returns the new handle, e.g. 0
     * for the first effect.
     */
    public  int LoadDirectEffect(String path)
    {
    	EffectInfo ei = new EffectInfo();
    	
    	ei._path = path;
    	ei._loading = false;
    	_soundMap.put(_currentEffectIndex, ei);
        
        _effectType[_currentEffectIndex] = DIRECT_EFFECT;
        
        _currentEffectIndex++;
    	
    	return _currentEffectIndex-1;

    }
    
    /**
     * Loads the file into the pool under an existing handle; the pool reports completion through
     * the listener set in Init, which then plays it.
     */
    public  void  LoadDirectEffect(String path, int index)
    {
    	// file 
        File fp = new File(path);
        if(fp.isFile())
        {
        	_effectID[index] = sounds.load(path, 1);
        }
        else
        {
        	try
        	{		                
                
                
                // Paths that are not files on disk are taken as asset paths with a 7-character
                // prefix removed, e.g. "assets/sfx/hit.ogg" opens "sfx/hit.ogg". On an error the
                // handle keeps its previous sample id and the error is logged.
                String normalPath = path.substring(7, path.length());
                AssetFileDescriptor afd =  _context.getAssets().openFd(normalPath);
                _effectID[index] = sounds.load(afd, 1);
                afd.close();
                
        	}
        	catch(Exception e)
        	{
            	Debug.Log("LoadEffect error : " + e.getMessage());
        	}
        	
        }
    }
    
	/**
	 * Loads at once and returns the new handle; the counter advances only when the load call
	 * returns without an exception.
	 */
	public  int LoadEffect(String path)
	{
        // file 
        File fp = new File(path);
        if(fp.isFile())
        {
        	_effectID[_currentEffectIndex] = sounds.load(path, 1);
            
            _effectType[_currentEffectIndex] = EFFECT;
            
            _currentEffectIndex++;
        }
        else
        {
        	try
        	{		                
                
                
                String normalPath = path.substring(7, path.length());
                
                AssetFileDescriptor afd =  _context.getAssets().openFd(normalPath);
                
             
                
            	_effectID[_currentEffectIndex] = sounds.load(afd, 1);
            	afd.close();
                
                _effectType[_currentEffectIndex] = EFFECT;
                
                _currentEffectIndex++;
                
        	}
        	catch(Exception e)
        	{
            	Debug.Log("LoadEffect error : " + e.getMessage());
        	}
        	
        }

		
		return _currentEffectIndex-1;
	}
	
	/**
	 * Replaces any previous player, so only one music track exists at a time. A file on disk is
	 * handed over by descriptor; otherwise only a path starting with "assets" is read, through the
	 * same 7-character prefix strip. Any error, including a failed prepare, is caught and logged.
	 */
	public void LoadMusic (String path)
	{
        if (music != null)
        {
        	music.release();
        	music = null;
        }
        try
        {
            music = new MediaPlayer();
            
            File file = new File(path);
            
            if(file.isFile())
            {
                fs = new FileInputStream(file);

                music.setDataSource(fs.getFD());
                fs.close();
            }
            else
            {
	            if(path.startsWith("assets"))
	            {
	                String normalPath = path.substring(7, path.length());
	                AssetFileDescriptor assetFileDescritpor;
	                assetFileDescritpor = _context.getAssets().openFd(normalPath);
	
	                music.setDataSource(assetFileDescritpor.getFileDescriptor(), assetFileDescritpor.getStartOffset(), assetFileDescritpor.getLength());
	                assetFileDescritpor.close();
	            
	            }
            }

            music.prepare();
            
        }
        catch(Exception e)
        {
        	Debug.Log("LoadMusic error : " + path + ", " + e.getMessage());
        }

	}
	
	/**
	 * Only starts music that isn't already playing, always from the beginning. loop 0 plays once
	 * and any other value repeats; the completion listener, which forwards to the native end
	 * callback, fires only when a non-looping track ends.
	 */
	public void PlayMusic(int loop)
	{
		if(music!= null && !music.isPlaying())
		{
			// E.g. master 0.5 and music 0.8 give 0.4 on both channels.
			float musicVolume = _masterVolume * _musicVolume;
		    music.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
				}});
		    
		    
		    music.seekTo(0);
			music.setVolume(musicVolume, musicVolume);
			
			music.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer arg0) {
					
					MusicPlayEndCallback();
				}});
			
			if(loop == 0)
			{
				music.setLooping(false);
			}
			else
			{
				music.setLooping(true);
			}
			music.start();
		}
	}
	
	
	public void PlayEffect(int effectID,int loop)
	{
		int index = effectID;
		_effectStopped[index] = false;
		// A looping request (-1) for a handle that already has a stream resumes that stream
		// instead of starting a second one, which is how a looping effect paused by StopEffect
		// continues.
		if( loop == -1 && _effectPool[index]>0)
		{
			Debug.Log("already play effect");
			
			sounds.resume(_effectPool[index]);
			
			return;
		}
		
		Iterator<Integer> it = _soundMap.keySet().iterator();
		
		// a direct effect is loaded on first play and started by the load listener
		while(it.hasNext())
		{
			
			int i = it.next();
			EffectInfo item = _soundMap.get(i);
			if(i == index && !item._loading)
			{
		        LoadDirectEffect(item._path, i);
		        item._loading = true;
				return;
			}

		}
		
		// Loaded effects play with the given loop count (-1 forever, 0 once); the new stream id
		// replaces the previous one for this handle.
		_effectPool[index] = sounds.play(_effectID[index], _effectVolume * _masterVolume, _effectVolume*_masterVolume, 1, loop, 1.0f);
	}
	
	/**
	 * Pauses rather than stops, so the stream id stays valid and a later looping PlayEffect can
	 * resume it.
	 */
	public void StopEffect(int effectID)
	{
		_effectStopped[effectID] = true;
		if(_effectPool[effectID] > 0)
			sounds.pause(_effectPool[effectID]);
	}
	
	
	private native void nativeSoundCallBack();
	private native void nativeSoundMusicEndCallBack();
	
	public void MusicPlayEndCallback()
	{
		nativeSoundMusicEndCallBack();
	}
	
	/**
	 * Pauses every effect stream that has an id, then the music.
	 */
	public void Pause()
	{
		if (sounds != null)
		{
			for (int i=0; i<_effectCount; i++)
			{
				if(_effectPool[i] > 0)
				{
					sounds.pause(_effectPool[i]);
				}
			}
		}
		PauseMusic();
	}
	
	public void PauseMusic()
	{
		// _pauseMusic records that this method paused the track, so ResumeMusic restarts only
		// music paused here and not music that ended or was stopped.
		if(music != null && music.isPlaying() && !_pauseMusic)
		{
			_pauseMusic = true;
			music.pause();
		}
	}
	
	/**
	 * Clearing the stream ids means the pause, resume and volume loops no longer touch these
	 * streams, and PlayEffect with -1 starts a new one.
	 */
	public void StopAllEffect()
	{
		for (int i=0; i<_effectCount; i++)
		{
			if(_effectPool[i] > 0)
			{
				sounds.stop(_effectPool[i]);
				_effectPool[i] = 0;
			}
		}
	}
	
	public void StopMusic()
	{
		if(music != null && music.isPlaying())
		{
			music.stop();
			// A stopped player must be prepared again before PlayMusic can seek and start it.
			try
			{
				music.prepare();
			}
			catch(Exception e)
			{
				Debug.Log("StopMusic error : " + e.getMessage());
			}
		}
	}
	
	public void Vibration()
	{
		Vibrator v = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
		
		v.vibrate(200);
	}
	
	public void Resume()
	{
		if (sounds != null)
		{
			for (int i=0; i<_effectCount; i++)
			{
				if(_effectPool[i] > 0 && !_effectStopped[i])
					sounds.resume(_effectPool[i]);
			}
		}
	    ResumeMusic();
	}
	
	public void ResumeMusic()
	{
		if(music != null && !music.isPlaying() && _pauseMusic)
		{
			music.start();
			_pauseMusic = false;
		}
	}
		
	/**
	 * Applies the new level to every live effect stream at once; streams started later pick it up
	 * in PlayEffect.
	 */
	public void SetEffectVolume(float value)
	{
		_effectVolume = value;
		for (int i=0; i<_effectCount; i++)
		{
			if(_effectPool[i] > 0)
				sounds.setVolume(_effectPool[i], _effectVolume*_masterVolume, _effectVolume*_masterVolume);
		}

	}
	
	/**
	 * The music volume reaches the player only while it plays; otherwise it takes effect at the
	 * next PlayMusic.
	 */
	public void SetMusicVolume(float value)
	{
		_musicVolume = value;
		
		if(music != null && music.isPlaying())
		{
			music.setVolume(_musicVolume *_masterVolume, _musicVolume * _masterVolume);
		}
	}
	
	/**
	 * Re-applies both channels so the new product reaches active music and effects.
	 */
	public void SetMasterVolume (float value)
	{
		_masterVolume = value;
		
		SetMusicVolume(_musicVolume);
		SetEffectVolume(_effectVolume);
	}
    
    /**
     * Stops everything before releasing each player and nulls the fields, so Pause and Resume skip
     * the pool afterwards.
     */
    public void release()
    {
    	if (sounds != null)
    	{
    		StopAllEffect();
    		sounds.release();
    		sounds = null;
    	}
    	if(music != null)
    	{
    		StopMusic();
    		music.release();
    		music = null;
    	}
    	
        _soundMap.clear();
    }



}
